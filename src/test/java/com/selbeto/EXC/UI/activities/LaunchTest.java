/*
 * Walks the launch and onboarding screens: which activity launch() opens for each stored state,
 * the terms screen, VerfiyAct's phone and activation-code steps, the device id fallback,
 * registration, and the main menu handing its choice to MainFrag. Screens are read as the next
 * started activity from Robolectric shadows, and VerfiyAct steps as the fragment in
 * android.R.id.content. Outcomes are checked through preference flags such as isAccpetTerms,
 * IsValidated, IsLicenseRequested and IsRegistered.
 */
package com.selbeto.EXC.UI.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.EXC.Entities.Device;
import com.selbeto.EXC.UI.fragments.ActivationCodeFragment;
import com.selbeto.EXC.UI.fragments.PhoneCheckFragment;
import com.selbeto.EXC.akwa.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import storage.prefs.helper.PrefsHelper;
import testing.AppTest;

public class LaunchTest extends AppTest {

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * VerfiyAct shows its current step as the fragment in the content view, so this returns either
     * the phone check or the code step.
     */
    private static Fragment step(VerfiyAct host) {
        return host.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Builds a fresh VerfiyAct, types the number and presses the check button; the answer is
     * awaited by the caller.
     */
    private static VerfiyAct checkPhone(String number) {
        VerfiyAct host = Robolectric.buildActivity(VerfiyAct.class).setup().get();
        ((EditText) host.findViewById(R.id.ed_phone)).setText(number);
        host.findViewById(R.id.btn_check_phone).performClick();
        return host;
    }

    @Test
    public void aFreshStartShowsTheTermsThenTheActivationScreen() {
        // With no preferences set, launch opens the terms screen; once the terms are accepted, the
        // same launch opens VerfiyAct.
        Intent terms = launch();
        assertEquals(Activity_terms.class.getName(), screen(terms));

        Activity_terms termsScreen = Robolectric.buildActivity(Activity_terms.class, terms).setup().get();
        termsScreen.findViewById(R.id.btnAccept).performClick();
        assertTrue(PrefsHelper.getInstance(app).getBoolean("isAccpetTerms"));
        assertEquals(TestKotlinActivity.class.getName(), screen(shadowOf(termsScreen).getNextStartedActivity()));

        assertEquals(VerfiyAct.class.getName(), screen(launch()));
    }

    @Test
    public void anActivatedDeviceStartsAtLogInOrWithAUserAtTheMainMenu() throws Exception {
        // Terms accepted and device validated but no user gives LoginActivity; loggedIn then adds
        // a user, which moves the target to MainActivity.
        PrefsHelper.getInstance(app).putBoolean("isAccpetTerms", true);
        PrefsHelper.getInstance(app).putBoolean("IsValidated", true);
        assertEquals(LoginActivity.class.getName(), screen(launch()));

        loggedIn();
        assertEquals(MainActivity.class.getName(), screen(launch()));
    }

    @Test
    public void aRegisteredNumberMovesToTheCodeStepWhereTheCodeIsRefused() throws Exception {
        registerAccount("agent", "secret");
        VerfiyAct host = checkPhone("967771234567");
        // The phone check answers asynchronously; the code step replacing it shows the number was
        // accepted and saved.
        waitFor(() -> step(host) instanceof ActivationCodeFragment);
        assertEquals("967771234567", PrefsHelper.getInstance(app).getString("PhoneNumber"));

        ((EditText) host.findViewById(R.id.ed_code)).setText("123456");
        // The code 123456 must be refused with an alert, leaving IsValidated false and the code
        // step in place.
        host.findViewById(R.id.btn_send_code).performClick();
        assertEquals("رمز التفعيل غير صحيح", alertMessage());
        assertFalse(PrefsHelper.getInstance(app).getBoolean("IsValidated"));
        assertTrue(step(host) instanceof ActivationCodeFragment);
    }

    @Test
    public void anUnknownNumberStaysAtThePhoneCheck() {
        VerfiyAct host = checkPhone("967700000000");
        assertEquals("هذا الرقم غير مسجل لدى الصراف", alertMessage());
        assertTrue(step(host) instanceof PhoneCheckFragment);
        assertFalse(PrefsHelper.getInstance(app).getBoolean("IsLicenseRequested"));
    }

    @Test
    public void leavingThePhoneCheckBeforeItsAnswerDropsTheAnswer() throws Exception {
        registerAccount("agent", "secret");
        ActivityController<VerfiyAct> screen = Robolectric.buildActivity(VerfiyAct.class).setup();
        // The click and the teardown run while this thread holds the stub's monitor, so any code
        // synchronizing on the stub waits until the activity is destroyed.
        synchronized (stub) {
            ((EditText) screen.get().findViewById(R.id.ed_phone)).setText("967771234567");
            screen.get().findViewById(R.id.btn_check_phone).performClick();
            screen.pause().stop().destroy();
        }
        // The sleep and the main-looper idle give a late answer time to arrive and run;
        // IsLicenseRequested still false means it was dropped.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PrefsHelper.getInstance(app).getBoolean("IsLicenseRequested"));
    }

    @Test
    public void theDeviceIdFallsBackToTheAndroidIdWithoutThePhonePermission() {
        // Without READ_PHONE_STATE the device id must equal Settings.Secure.ANDROID_ID.
        shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        assertEquals(Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID), Device.getDeviceUniqueID(app));
    }

    @Test
    public void aRegistrationReachesTheUploadScreenAndItsAccountLogsIn() {
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.et_username)).setText("newagent");
        ((EditText) form.findViewById(R.id.et_password)).setText("pw123");
        ((EditText) form.findViewById(R.id.et_name)).setText("وكيل جديد");
        ((EditText) form.findViewById(R.id.et_phone)).setText("967770000001");
        // The submit control is taken as the last child of the username field's parent rather than
        // by id.
        ViewGroup fields = (ViewGroup) form.findViewById(R.id.et_username).getParent();
        fields.getChildAt(fields.getChildCount() - 1).performClick();
        // Registration completes asynchronously; the test waits until some activity has been
        // started.
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);

        assertEquals(UploadActivity.class.getName(), screen(shadowOf(form).getNextStartedActivity()));
        assertTrue(PrefsHelper.getInstance(app).getBoolean("IsRegistered"));
        assertEquals(MainActivity.class.getName(), screen(logIn("newagent", "pw123")));
    }

    @Test
    public void aMenuChoiceOpensMainFragWithTheScreenItNames() throws Exception {
        loggedIn();
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();

        // A plain card starts MainFrag directly, with its title as the t extra.
        card(menu, "إرسال حوالة").performClick();
        assertEquals("إرسال حوالة", chosen(menu));

        card(menu, app.getString(R.string.mobile_service)).performClick();
        // The mobile service card first shows a dialog; its first button picks the screen named in
        // the extra.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnFirst).performClick();
        assertEquals("الرصيد والباقات", chosen(menu));
    }

    /**
     * Searches only the cards the RecyclerView has laid out, matching on title text, and fails the
     * test when none matches.
     */
    private static View card(MainActivity menu, String label) {
        RecyclerView grid = menu.findViewById(R.id.rvMenu);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View card = grid.getChildAt(i);
            if (((TextView) card.findViewById(R.id.card_view_image_title)).getText().toString().equals(label)) {
                return card;
            }
        }
        throw new AssertionError("no menu card " + label);
    }

    /**
     * Consumes the next started activity, checks it is MainFrag and returns the screen name from
     * its t extra.
     */
    private static String chosen(Activity menu) {
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainFrag.class.getName(), screen(next));
        return next.getStringExtra("t");
    }
}
