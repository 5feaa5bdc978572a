/*
 * Collects a message dialog's texts, colour resources, icon, button text, cancelability and
 * listener through chained setters, and show() turns them into a live AlertDialog. Nothing is
 * resolved before show(): the colour fields hold resource IDs that show() looks up with
 * ContextCompat. Each show() call inflates a fresh view and creates a new dialog from the current
 * field values.
 */
package app.core.common.ui.dialogs.message;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selbeto.EXC.akwa.R;

/**
 * A message dialog with a coloured header holding an icon, a title, a message and one button.
 * Every setter returns the builder; the button closes the dialog and calls the listener.
 */
public class MessageDialogBuilder {

    private final Context context;
    private String title;
    private String message;
    /**
     * Colour fields are resource IDs, not ARGB values; show() resolves them, so an ID with no
     * colour resource fails in show(), not in the setter.
     */
    private int headerColor = R.color.colorPrimary;
    /**
     * Zero means no icon; show() then leaves the image view as the layout defines it and never
     * reads iconTint.
     */
    private int icon;
    private int iconTint;
    private int buttonColor = R.color.colorPrimary;
    private String buttonText = "موافق";
    private boolean cancelable = true;
    private MessageDialogListener listener;

    public MessageDialogBuilder(Context context) {
        this.context = context;
    }

    public MessageDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public MessageDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public MessageDialogBuilder setHeaderColor(int colorRes) {
        this.headerColor = colorRes;
        return this;
    }

    /**
     * Both IDs are stored together because show() tints the icon right after setting it; a nonzero
     * drawable needs a valid colour resource as its tint.
     */
    public MessageDialogBuilder setIcon(int drawableRes, int tintColorRes) {
        this.icon = drawableRes;
        this.iconTint = tintColorRes;
        return this;
    }

    public MessageDialogBuilder setButtonBackgroundColor(int colorRes) {
        this.buttonColor = colorRes;
        return this;
    }

    public MessageDialogBuilder setButtonText(String text) {
        this.buttonText = text;
        return this;
    }

    public MessageDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public MessageDialogBuilder setButtonClickListener(MessageDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public AlertDialog show() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_message, null);
        view.findViewById(R.id.header).setBackgroundColor(ContextCompat.getColor(context, headerColor));
        ImageView iconView = view.findViewById(R.id.icon);
        if (icon != 0) {
            iconView.setImageResource(icon);
            iconView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, iconTint)));
        }
        ((TextView) view.findViewById(R.id.txtTitle)).setText(title);
        ((TextView) view.findViewById(R.id.txtMessage)).setText(message);
        Button button = view.findViewById(R.id.btnOk);
        button.setText(buttonText);
        button.setBackgroundColor(ContextCompat.getColor(context, buttonColor));
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).setCancelable(cancelable).create();
        // Makes the window behind the inflated view transparent, so the default dialog background
        // does not show around it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Set after create() because the handler needs the dialog to dismiss it. The listener runs
        // after dismiss() is called, and cancelling by back or outside touch never reaches the
        // listener.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onButtonClick();
                }
            }
        });
        dialog.show();
        return dialog;
    }
}
