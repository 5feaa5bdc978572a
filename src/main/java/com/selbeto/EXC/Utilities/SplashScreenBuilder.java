/*
 * Collects splash settings through chained setters. show then builds a FrameLayout with a centred
 * title and a bottom footer, makes it the activity's content view, and posts the end callback on
 * the main looper after the set duration. Colour and drawable settings are resource ids, and 0
 * means unset: the matching step is skipped and the platform default stays. The finish listener
 * lives in the static Companion object, which every builder shares, so the listener set last is
 * the one any pending splash calls.
 */
package com.selbeto.EXC.Utilities;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/**
 * Shows the launch splash as the activity's content: a background picture, the title and a
 * footer line. When the duration ends it calls the finish listener set through Companion.
 */
public final class SplashScreenBuilder {

    public enum Animation {
        SLIDE_LEFT_ENTER
    }

    public interface OnFinishListener {
        void onFinish();
    }

    /**
     * Holds the one finish listener; it may be set after show(), since it is read when the
     * duration ends.
     */
    public static final class Companion {
        private OnFinishListener listener;

        public void setOnFinishListener(OnFinishListener listener) {
            this.listener = listener;
        }
    }

    /**
     * There is one instance for the whole process, so a listener set for one splash stays in place
     * for later ones until it is replaced.
     */
    public static final Companion Companion = new Companion();

    private final Activity activity;
    private int background;
    private Animation animation;
    private int textColor;
    private int accentColor;
    private int statusBarColor;
    /**
     * Title and footer start empty, so a splash with neither set still adds two empty text views.
     */
    private String title = "";
    /**
     * This is in sp, as TextView.setTextSize(float) reads it; the footer uses a fixed 14.
     */
    private float titleSize = 25F;
    /**
     * Left unset this is 0, so the finish runnable is posted with no delay and runs as soon as the
     * main looper reaches it.
     */
    private int duration;
    private String footerText = "";
    private boolean fullScreen;

    public SplashScreenBuilder(Activity activity) {
        this.activity = activity;
    }

    public SplashScreenBuilder setBackground(int drawableRes) {
        background = drawableRes;
        return this;
    }

    public SplashScreenBuilder setAnimation(Animation animation) {
        this.animation = animation;
        return this;
    }

    public SplashScreenBuilder setTextColor(int colorRes) {
        textColor = colorRes;
        return this;
    }

    public SplashScreenBuilder setAccentColor(int colorRes) {
        accentColor = colorRes;
        return this;
    }

    public SplashScreenBuilder setStatusBarColor(int colorRes) {
        statusBarColor = colorRes;
        return this;
    }

    public SplashScreenBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public SplashScreenBuilder setTitleSize(float titleSize) {
        this.titleSize = titleSize;
        return this;
    }

    public SplashScreenBuilder setDuration(int milliseconds) {
        duration = milliseconds;
        return this;
    }

    public SplashScreenBuilder setFooterText(String footerText) {
        this.footerText = footerText;
        return this;
    }

    public SplashScreenBuilder setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public void show() {
        // The action bar is hidden only when the activity is an AppCompatActivity that has one;
        // other activities get just the fullscreen window flag.
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ActionBar bar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
            if (bar != null) {
                bar.hide();
            }
        }
        if (statusBarColor != 0) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, statusBarColor));
        }
        FrameLayout root = new FrameLayout(activity);
        if (background != 0) {
            root.setBackgroundResource(background);
        }
        // The title is given background colour 0 so it keeps no background; only the footer takes
        // the accent colour, as its background.
        root.addView(text(title, titleSize, 0), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.addView(text(footerText, 14F, accentColor), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        activity.setContentView(root);
        // The animation starts after setContentView, on the attached root. Any other value,
        // including null, shows the layout without one.
        if (animation == Animation.SLIDE_LEFT_ENTER) {
            root.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left));
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the delay ends, not when show runs. With none set, the
                // splash simply stays on screen.
                if (Companion.listener != null) {
                    Companion.listener.onFinish();
                }
            }
        }, duration);
    }

    private View text(String value, float size, int backgroundColor) {
        TextView view = new TextView(activity);
        view.setText(value);
        view.setTextSize(size);
        view.setGravity(Gravity.CENTER);
        // Padding is in pixels, so it covers less space on denser screens.
        view.setPadding(16, 16, 16, 16);
        // One text colour serves both title and footer.
        if (textColor != 0) {
            view.setTextColor(ContextCompat.getColor(activity, textColor));
        }
        if (backgroundColor != 0) {
            view.setBackgroundColor(ContextCompat.getColor(activity, backgroundColor));
        }
        return view;
    }
}
