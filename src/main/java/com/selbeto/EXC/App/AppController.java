/*
 * The Application class, which sets up process-wide services at start and offers shared helpers to
 * the rest of the app. onCreate stores the singleton and applies the saved font and language. If
 * the install is validated, the customer list contains Akwa and the token is not yet marked as
 * sent, it fetches the Firebase instance token and posts it to the push server; success sets
 * IsSentToServer so later starts skip this step. The class also lazily owns one Volley request
 * queue, builds device ids, retry policies and encrypted preference stores, and installs a crash
 * listener that shows the exception message as a toast.
 */
package com.selbeto.EXC.App;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.Volley;
import app.ui.contract.ApiService;
import app.ui.base.ApiServiceImpl;
import com.selbeto.EXC.Api.ApiSecurity;
import com.selbeto.EXC.Utilities.CrashHandler;
import com.selbeto.EXC.akwa.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.securepreferences.SecurePreferences;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import storage.prefs.helper.PrefsHelper;
import com.google.firebase.iid.InstanceIdResult;
import com.tozny.crypto.android.AesCbcWithIntegrity;

public class AppController extends Application {

    private static AppController instance;
    /**
     * UUID.nameUUIDFromBytes hashes its input with MD5 and returns a version 3 UUID. The same
     * 32-byte digest therefore always maps to the same 36-character id.
     */
    private static String toUuid(byte[] bytes){
        return UUID.nameUUIDFromBytes(bytes).toString().toLowerCase();
    }

    public static DefaultRetryPolicy createLongRetryPolicy() {
        // A 40 s timeout, no retries, and a backoff multiplier of 1 so the timeout never grows.
        return new DefaultRetryPolicy(40000, 0, 1.0F);
    }

    /**
     * Hashes the MAC address and the Android id together. Each missing value is replaced by a
     * fixed placeholder, so this never fails on a null value and yields the same id for the same
     * pair.
     */
    private static String computeDeviceId(Context context) throws UnsupportedEncodingException, NoSuchAlgorithmException{
        String macAddress = getMacAddress(context);
        String androidId = getAndroidId(context);
        byte[] deviceIdHash = sha256(macAddress, androidId);
        return toUuid(deviceIdHash);
    }
    /**
     * Returns null until onCreate has run; UserSession.getPrefs relies on this being set.
     */
    public static synchronized AppController getInstance() {
        return instance;
    }


    private static byte[] sha256(String s1, String s2) throws UnsupportedEncodingException, NoSuchAlgorithmException{
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.reset();
        // Successive updates concatenate, so hashing s1 and then s2 equals hashing their joined
        // UTF-8 bytes.
        digest.update(s1.getBytes("UTF-8"));
        digest.update(s2.getBytes("UTF-8"));
        return digest.digest();
    }


    private RequestQueue requestQueue;

    private void showToast (final String text) {
        // show a toast, otherwise user won't see the exception message
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static final String packageName = AppController.class.getPackage().getName();

    public static String appVersion = "1.0.0", defaultAndroidId = "0000000000000000";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
    private static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId != null ? androidId : defaultAndroidId;
    }

    private static String getMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // A null result is replaced by twelve zeros so the hash input is never null.
        String macAddress = wifiManager.getConnectionInfo().getMacAddress();
        if (macAddress == null) {
            macAddress = "000000000000";
        }
        return macAddress;
    }
    public static SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(instance);
    }

    public static String getDeviceId(Context context) {
        try {
            return computeDeviceId(context);
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            throw new IllegalStateException("Could not determine device identifier", e);
        }

    }
    public static RetryPolicy createNoRetryPolicy() {
        // An initial timeout of 0 and a maximum retry count of -1. With DefaultRetryPolicy a
        // negative retry count leaves no second attempt.
        return new DefaultRetryPolicy(0, -1, 1.0F);
    }

    private void sendRegistrationId(String token) {
        Map params = new HashMap();
        String phoneNumber = PrefsHelper.getInstance(getApplicationContext()).getString("PhoneNumber");
        params.put("mobileNumber", phoneNumber);
        params.put("rid", token);
        params.put("securityKey", ApiSecurity.SecurityKey.generate(phoneNumber));
        params.put("packageName", getApplicationContext().getPackageName());
        String requestBody = new Gson().toJson(params);
        ApiServiceImpl apiService = new ApiServiceImpl();

        apiService.send(getApplicationContext(), "https://push.example/api/Register/UpdateRid",
                requestBody, "", new ApiService.ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // Marking the token as sent stops onCreate from fetching and sending it
                        // again on later starts.
                        PrefsHelper.getInstance(instance).putBoolean("IsSentToServer", true);
                        Toast.makeText(instance,"أهلا بك",Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(String message) {
                        Log.d("SR_TEST", "Error: " +message);
                    }
                });
    }

    /**
     * Created on first use from the application context and then reused, so all requests share one
     * queue and cancelPendingRequests can reach them.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Requests with an empty or null tag are tagged SR_TEST, so cancelPendingRequests("SR_TEST")
     * cancels all of them at once.
     */
    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // set the default tag if tag is empty
        request.setTag(TextUtils.isEmpty(tag) ? "SR_TEST" : tag);
        // add the request object to the queue to be executed
        getRequestQueue().add(request);
        System.setProperty("http.keepAlive", "true");
    }
    private SecurePreferences securePrefs;
    String[] notificationCustomers;

    public SharedPreferences getSecurePreferences() {
        // Built once and cached. The static logging switch is turned on only when the store is
        // first created.
        if (securePrefs == null) {
            securePrefs = new SecurePreferences(this, "", "my_prefs.xml");
            SecurePreferences.setLoggingEnabled(true);
        }
        return securePrefs;
    }
    public SharedPreferences getCustomKeyPreferences() {
        try {
            // The key is derived from Build.SERIAL with 1000 iterations. On
            // GeneralSecurityException the error is logged and null is returned, so callers must
            // handle null.
            AesCbcWithIntegrity.SecretKeys key = AesCbcWithIntegrity.generateKeyFromPassword(Build.SERIAL, AesCbcWithIntegrity.generateSalt(), 1000);
            return new SecurePreferences(this, key, "my_prefs_2000.xml");
        } catch (GeneralSecurityException e) {
            Log.e("SR_TEST", "Failed to create custom key for SecurePreferences", e);
        }
        return null;
    }
    public void cancelPendingRequests(Object tag) {
        // There is nothing to cancel if no request has ever been queued, because the queue is
        // created lazily.
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getInstance and getPrefs, used below and by UserSession, have a
        // context.
        instance = this;
        notificationCustomers = getResources().getStringArray(R.array.array_for_customers_have_notifications_avilable);
        String fontAssetPath = getPrefs().getString("font_list", "NeoSansArabic.ttf");
        // The font file name is read from default preferences under font_list and resolved under
        // the fonts asset folder. For example, NeoSansArabic.ttf becomes fonts/NeoSansArabic.ttf.
        FontsOverride.setDefaultFont(getApplicationContext(), "SERIF", "fonts/" + fontAssetPath);

        UserSession.applyLanguage(instance);
        // if notifications are available for this customer, fetch the registration id
        // and send it to the server
        if (PrefsHelper.getInstance(getApplicationContext()).getBoolean("IsValidated") && (Arrays.asList(notificationCustomers).contains("Akwa"))
                && !PrefsHelper.getInstance(instance).getBooleanOrDefault("IsSentToServer", false)
                ) {
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(Task<InstanceIdResult> task) {
                    // A failed token fetch is dropped silently. IsSentToServer stays false, so the
                    // next start tries again.
                    if (!task.isSuccessful()) {
                        return;
                    } else {
                        InstanceIdResult result = task.getResult();
                        String rid = result.getToken();
                        sendRegistrationId(rid);
                    }
                }
            });
        }

        CrashHandler.register(new CrashHandler.Listener(){
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                showToast(e.getMessage());
            }
        });
    }

    public void onMessage(String msg) {
    }

}
