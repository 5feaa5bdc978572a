/*
 * Tests FBService against a device whose phone number and validated flag are set before each test.
 * Pushes are built from a Bundle, passed to onMessageReceived, and read back from the shadow
 * NotificationManager. Sending a notification's content intent acts as the tap, and the
 * NotificationDialog it starts must show the pushed title and body. Tokens are checked both
 * through onNewToken and through application start with a cached token; each must produce an
 * UpdateRid row carrying the phone number and token.
 */
package com.selbeto.EXC.Api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.local.PersistedInstallation;
import com.google.firebase.installations.local.PersistedInstallationEntry;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;
import com.google.gson.JsonObject;
import com.selbeto.EXC.UI.activities.NotificationDialog;
import com.selbeto.EXC.akwa.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.List;

import storage.prefs.helper.PrefsHelper;
import testing.AppTest;
import testing.PushHost;

public class FBServiceTest extends AppTest {

    private static final String PHONE = "967771234567";
    private PrefsHelper prefs;

    /**
     * Runs before each test; the stored phone number and IsValidated flag are what let the service
     * post messages and register tokens.
     */
    @Before
    public void validatedDevice() throws Exception {
        PushHost.route();
        prefs = PrefsHelper.getInstance(app);
        prefs.putString("PhoneNumber", PHONE);
        prefs.putBoolean("IsValidated", true);
    }

    /**
     * The gcm.n keys give the RemoteMessage a notification title and body; no data payload is
     * added.
     */
    private static RemoteMessage push(String title, String body) {
        Bundle data = new Bundle();
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", title);
        data.putString("gcm.n.body", body);
        return new RemoteMessage(data);
    }

    /**
     * Every notification posted so far, read from Robolectric's shadow of the system
     * NotificationManager.
     */
    private List<Notification> posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aMessageToAValidatedDeviceIsPostedAndItsTapShowsIt() throws Exception {
        FBService service = Robolectric.buildService(FBService.class).create().get();
        service.onMessageReceived(push("تنبيه", "وصلت حوالة جديدة"));

        assertEquals(1, posted().size());
        // Sending the content intent acts as the user's tap; the activity it starts is then taken
        // from the application shadow.
        posted().get(0).contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationDialog.class.getName(), tap.getComponent().getClassName());
        // The dialog is built from the tap intent itself, so the title and message it shows come
        // from that intent's extras.
        Activity dialog = Robolectric.buildActivity(NotificationDialog.class, tap).setup().get();
        assertEquals("تنبيه", ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("وصلت حوالة جديدة", ((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString());
    }

    @Test
    public void aSecondMessageBeforeTheTapShowsTheSecondText() throws Exception {
        FBService service = Robolectric.buildService(FBService.class).create().get();
        service.onMessageReceived(push("تنبيه", "وصلت حوالة جديدة"));
        service.onMessageReceived(push("تنبيه", "وصلت حوالة ثانية"));

        // The first notification's intent must carry the second body, so a newer message overrides
        // what an earlier tap would show.
        posted().get(0).contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals("وصلت حوالة ثانية", tap.getStringExtra("message"));
    }

    @Test
    public void aMessageToAnUnvalidatedDeviceIsDropped() {
        prefs.putBoolean("IsValidated", false);
        FBService service = Robolectric.buildService(FBService.class).create().get();
        service.onMessageReceived(push("تنبيه", "وصلت حوالة جديدة"));

        assertTrue(posted().isEmpty());
    }

    @Test
    public void aNewTokenReachesThePushServiceWithThePhoneNumberAndKey() {
        FBService service = Robolectric.buildService(FBService.class).create().get();
        service.onNewToken("token-2");

        // The registration arrives asynchronously, so the test polls for the UpdateRid row before
        // reading it.
        waitFor(() -> !stub.rows("UpdateRid").isEmpty());
        JsonObject registration = stub.rows("UpdateRid").get(0);
        assertEquals(PHONE, registration.get("mobileNumber").getAsString());
        assertEquals("token-2", registration.get("rid").getAsString());
    }

    @Test
    public void aValidatedDeviceSendsItsTokenOnStartAndMarksItSent() throws Exception {
        // Firebase must hold a cached token before app.onCreate runs again, because start-up is
        // what reads that token and sends it.
        firebaseStartedWithToken("token-1");
        app.onCreate();

        // IsSentToServer turning true marks that start-up finished sending; the first row then
        // holds the cached token.
        waitFor(() -> prefs.getBoolean("IsSentToServer"));
        assertEquals("token-1", stub.rows("UpdateRid").get(0).get("rid").getAsString());
    }

    /**
     * Starts Firebase as its init provider does before the application (Robolectric installs no
     * providers), over the state that an earlier registration with Google leaves on the device: a
     * registered installation and the cached token. There are no Play services here to fetch one.
     */
    private void firebaseStartedWithToken(String token) throws Exception {
        // Drops any FirebaseApp left by earlier tests so the provider can initialize a fresh
        // default instance.
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.selbeto.EXC.akwa.firebaseinitprovider");
        long now = System.currentTimeMillis();
        // The creation time is passed in seconds, hence now / 1000.
        new PersistedInstallation(FirebaseApp.getInstance()).insertOrUpdatePersistedInstallationEntry(
                PersistedInstallationEntry.INSTANCE.withRegisteredFid("cAAAAAAAAAAAAAAAAAAAAA", "refresh", now / 1000, "auth", 86400));
        new File(app.getNoBackupFilesDir(), "com.google.android.gms.appid-no-backup").createNewFile();
        // The cached token is stored under a key built from the app's sender id, as JSON with the
        // token, app version and millisecond timestamp.
        app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                .putString("|T|" + app.getString(R.string.gcm_defaultSenderId) + "|*",
                        "{\"token\":\"" + token + "\",\"appVersion\":\"1\",\"timestamp\":" + now + "}")
                .commit();
    }
}
