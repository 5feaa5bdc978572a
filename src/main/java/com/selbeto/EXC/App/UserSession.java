/*
 * Keeps the signed-in user and one version flag in a private SharedPreferences file named after
 * the app's package. The user is stored as Gson JSON and cached in a static field after the first
 * read. getPrefs falls back to AppController's instance when init has not run.
 */
package com.selbeto.EXC.App;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.selbeto.EXC.Entities.User;
import com.selbeto.EXC.Utilities.AppUtils;

import java.util.Locale;

import storage.prefs.helper.PrefsHelper;

public class UserSession {
    private static User activeUser;
    private static SharedPreferences prefs;

    public static User getActiveUser() {
        if (activeUser != null) {
            return activeUser;
        }
        String userJson = getPrefs().getString("pref_active_user", "");
        // Gson writes a null user as the text null, so after setActiveUser(null) this method
        // returns no user.
        if (userJson.isEmpty() || "null".equals(userJson)) {
            return null;
        }
        activeUser = new Gson().fromJson(userJson, User.class);
        return activeUser;
    }
    /**
     * Opens the session's store from the given context and applies the session's language. The
     * launcher calls it before anything else.
     */
    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(AppController.packageName, Context.MODE_PRIVATE);
        applyLanguage(context);
    }

    public static void applyLanguage(Context context){
        String lang = PrefsHelper.getInstance(context).getStringOrDefault("LANG","ar");
        Locale.setDefault(new Locale(lang));
        AppUtils.setLocale(context,new Locale(lang));
    }
    public static SharedPreferences getPrefs() {
        if (prefs == null) {
            // Needs AppController.onCreate to have run, since getInstance returns null before
            // that.
            prefs = AppController.getInstance().getSharedPreferences(AppController.packageName,Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static boolean isFirstRunVersion() {
        return getPrefs().getBoolean("pref_version", false);
    }

    private static boolean putBooleanCommit(String key, boolean value) {
        SharedPreferences.Editor prefEditor = getPrefs().edit();
        prefEditor.putBoolean(key, value);
        // commit writes synchronously and reports success, unlike the apply used by setActiveUser.
        return prefEditor.commit();
    }

    public static void setActiveUser(User activeUser) {
        UserSession.activeUser = activeUser;
        String userJson = new Gson().toJson(UserSession.activeUser);

        SharedPreferences.Editor prefEditor = getPrefs().edit();
        prefEditor.putString("pref_active_user", userJson);
        // apply updates memory at once and writes to disk in the background. The static cache is
        // already set, so getActiveUser returns it without reading prefs.
        prefEditor.apply();
    }

    public static void setVersionFlag(boolean flag) {
        putBooleanCommit("pref_version", flag);
    }
}
