/*
 * Acts as the launch screen: shows a timed splash, then either opens the terms screen or picks the
 * next screen from stored flags. onCreate initialises the user session and writes a fixed port
 * before the splash starts; the splash's finish listener calls checkTermsAndContinue.
 * openNextScreen stores the current device id under DeviceID and, on a background thread, chooses
 * the main, login or verification screen, then finishes this activity. openNextScreen also runs
 * when permission request code 1 is granted.
 */
package com.selbeto.EXC.UI.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selbeto.EXC.App.AppController;
import com.selbeto.EXC.App.UserSession;
import com.selbeto.EXC.Utilities.AppUtils;
import com.selbeto.EXC.Utilities.SplashScreenBuilder;
import com.selbeto.EXC.akwa.R;

import kotlin.jvm.internal.Intrinsics;

import storage.prefs.helper.PrefsHelper;

import java.util.Arrays;
import java.util.Calendar;

public final class TestKotlinActivity extends AppCompatActivity {

    /**
     * Set by openNextScreen and read back through getLaunchDeviceId when the thread compares it
     * with the stored DeviceID.
     */
    private String deviceId = "";
    public String[] arrayCustomerHaseTerms;

    private void checkTermsAndContinue() {
        // customers that must accept the terms before continuing
        this.arrayCustomerHaseTerms = getResources().getStringArray(R.array.array_for_customers_have_terms);

        boolean isDefaultCustomerAccpetTerms = PrefsHelper.getInstance(getBaseContext()).getBoolean("isAccpetTerms");
        // The terms screen opens only when the resource array lists "Akwa" and the terms flag is
        // not stored as true; in that case this activity stays open.
        if (Arrays.asList(this.arrayCustomerHaseTerms).contains("Akwa") && !isDefaultCustomerAccpetTerms) {

            startActivity(new Intent(getBaseContext(), Activity_terms.class));
        } else {
            openNextScreen();
        }

    }

    private void showSplash() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);

        SplashScreenBuilder splashScreenBuilder = new SplashScreenBuilder(this);

        splashScreenBuilder.setBackground(R.drawable.background);
        // animation with the default duration
        splashScreenBuilder.setAnimation(SplashScreenBuilder.Animation.SLIDE_LEFT_ENTER);
        splashScreenBuilder.setTextColor(R.color.white);
        splashScreenBuilder.setAccentColor(R.color.colorPrimary);
        splashScreenBuilder.setStatusBarColor(R.color.colorPrimary);

        splashScreenBuilder.setTitle(AppUtils.getString(this, R.string.app_name));

        splashScreenBuilder.setTitleSize(25F);
        splashScreenBuilder.setDuration(3 * 1000);

        String copyRightTxt = getString(R.string.all_rights_are_save) + " " + year;
        splashScreenBuilder.setFooterText(copyRightTxt);
        splashScreenBuilder.setFullScreen(true);
        splashScreenBuilder.show();
        // Registered on the companion rather than on the builder instance; onFinish is the only
        // route from the splash to the terms check.
        SplashScreenBuilder.Companion.setOnFinishListener(new SplashScreenBuilder.OnFinishListener() {
            @Override
            public void onFinish() {

                checkTermsAndContinue();
            }

        });
    }

    public final String getLaunchDeviceId() {
        return this.deviceId;
    }

    private void openNextScreen() {
        deviceId = AppController.getDeviceId(getApplicationContext());
        // The thread below compares the stored DeviceID with deviceId; both are set here, so the
        // check turns on the preference read returning this same value.
        PrefsHelper.getInstance(this).putString("DeviceID", deviceId);

        // Navigation runs on a plain thread that calls startActivity and finish itself; any
        // exception inside is swallowed, which leaves the user on the splash.
        new Thread() {
            @Override
            public void run() {
                try {
                    Intent i;
                    // validated and bound to this device
                    if (PrefsHelper.getInstance(getBaseContext()).getBoolean("IsValidated") &&
                            Intrinsics.areEqual(PrefsHelper.getInstance(getBaseContext()).getString("DeviceID"), getLaunchDeviceId())) {
                        // A validated device with an active session goes to the main screen;
                        // without a session, API 23 and above use LoginActivity and older versions
                        // LoginActivityCustom.
                        if (UserSession.getActiveUser() != null) {
                            i = new Intent(getBaseContext(), MainActivity.class);

                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                i = new Intent(getBaseContext(), LoginActivity.class);

                            } else
                            {
                                i = new Intent(getBaseContext(), LoginActivityCustom.class);
                            }
                        }
                    } else {
                        // Both branches open VerfiyAct, so IsLicenseRequested does not change the
                        // destination.
                        boolean isLicenseRequested = PrefsHelper.getInstance(getBaseContext()).getBoolean("IsLicenseRequested");
                        if (isLicenseRequested) {
                            i = new Intent(getBaseContext(), VerfiyAct.class);
                        } else
                            i = new Intent(getBaseContext(), VerfiyAct.class);
                    }

                    startActivity(i);
                    finish();

                } catch (Exception e) {
                }
            }


        }.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled, and only the first result is checked. A denial leaves
        // the screen where it is.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // A grant for request code 1 reruns openNextScreen, which writes the device id again
            // and picks the next screen.
            this.openNextScreen();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first on every launch, so UserSession.getActiveUser in openNextScreen works on an
        // initialised session.
        UserSession.init(this);

        super.onCreate(savedInstanceState);

        // Port is overwritten with 7778 on every launch, before the splash starts.
        PrefsHelper.getInstance(this).putString("Port", "7778");

        this.showSplash(); // show splash screen

    }
}
