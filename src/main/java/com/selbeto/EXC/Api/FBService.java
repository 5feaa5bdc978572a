/*
 * A Firebase messaging service that turns incoming push messages into a system notification and
 * reports refreshed tokens to a push server. Both callbacks act only when the stored IsValidated
 * flag is true and the customers string array contains the entry Akwa. A shown notification opens
 * NotificationDialog with the title and message as extras. A new token is posted as a JSON body
 * holding the stored phone number, the token, a key generated from the phone number and the
 * package name.
 */
package com.selbeto.EXC.Api;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.ui.contract.ApiService;
import app.ui.base.ApiServiceImpl;
import com.selbeto.EXC.UI.activities.NotificationDialog;
import com.selbeto.EXC.akwa.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import storage.prefs.helper.PrefsHelper;

public class FBService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d("MyFirebaseMsgService", "onMessageReceived: " + remoteMessage);

        // Get message
        String title = remoteMessage.getNotification().getTitle();
        // Only the notification payload is read. Title and body come from getNotification, and any
        // data fields of the message are not used here.
        String message = remoteMessage.getNotification().getBody();

        // get the list of your customers from the xml file resource
        String[] notificationCustomers = getResources().getStringArray(R.array.array_for_customers_have_notifications_avilable);

        // The customer check depends only on the bundled string array, so it is fixed per build.
        // The validation flag is read from preferences on every message.
        if (PrefsHelper.getInstance(getApplicationContext()).getBoolean("IsValidated") && (Arrays.asList(notificationCustomers).contains("Akwa")))
            showNotification(title, message);

    }
    // end onMessageReceived

    @Override
    public void onDeletedMessages() {
    }


    @Override
    public void onNewToken(String token) {
        Log.d("MyFirebaseMsgService", "Refreshed token");
        // get the list of your customers from the xml file resource
        String[] notificationCustomers = getResources().getStringArray(R.array.array_for_customers_have_notifications_avilable);
        // Same two-part gate as message delivery. When it fails, the refreshed token is only
        // logged and is not sent anywhere.
        if (PrefsHelper.getInstance(getApplicationContext()).getBoolean("IsValidated") && (Arrays.asList(notificationCustomers).contains("Akwa")))
            updateRegistrationId(token);

    }

    private void updateRegistrationId(String token) {
        // Gson turns this map into a flat JSON object with the four keys put below.
        Map params = new HashMap();
        String phoneNumber = PrefsHelper.getInstance(getApplicationContext()).getString("PhoneNumber");
        params.put("mobileNumber", phoneNumber);
        params.put("rid", token);
        params.put("securityKey", ApiSecurity.SecurityKey.generate(phoneNumber));
        params.put("packageName", getApplicationContext().getPackageName());
        String requestBody = new Gson().toJson(params);
        ApiServiceImpl apiService = new ApiServiceImpl();

        // The response only reaches the log in both callbacks. Nothing is stored on success,
        // unlike AppController's sendRegistrationId, which sets IsSentToServer.
        apiService.send(getApplicationContext(), "https://push.example/api/Register/UpdateRid",
                requestBody, "", new ApiService.ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("MyFirebaseMsgService", "onSuccess: " + result);

                    }

                    @Override
                    public void onFailure(String message) {
                        Log.d("MyFirebaseMsgService", "onError: " + message);

                    }
                });
    }

    /**
     * Method to display the notifications
     *
     * @param message string
     * @param title   string
     */
    public void showNotification(String title, String message) {

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(this, NotificationDialog.class);
        notificationIntent.putExtra("title", title);
        notificationIntent.putExtra("message", message);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // From Android 12 a PendingIntent must declare FLAG_IMMUTABLE or FLAG_MUTABLE.
        // FLAG_UPDATE_CURRENT replaces the extras of an earlier pending intent with the same
        // request code 1, so a tap opens the newest title and message. FLAG_ONE_SHOT lets it fire
        // only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder notificationBuilder;

        // Below API 26, NotificationCompat ignores the channel id, so the else branch only passes
        // the id string along.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            // Re-creating a channel id that already exists keeps its current importance. Changing
            // the importance constant here therefore does not affect devices where the channel was
            // already created.
            NotificationChannel channel = new NotificationChannel(getString(R.string.default_notification_channel_id),
                    getApplication().getPackageName().toLowerCase() + ".notification", importance);
            channel.setDescription("It's a personal channel");
            channel.enableVibration(false);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);

            notificationManager.createNotificationChannel(channel);
            notificationBuilder = new NotificationCompat.Builder(this, channel.getId());
        } else
            notificationBuilder = new NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id));


        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        notificationBuilder.setDefaults(NotificationCompat.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentTitle(title)
                .setContentText(message);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);
        notificationBuilder.setStyle(bigTextStyle);

        notificationBuilder.setAutoCancel(true);

        notificationBuilder.setSound(alarmSound).setLights(Color.RED, 200, 200);
        notificationBuilder.setContentIntent(pendingIntent);
        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
