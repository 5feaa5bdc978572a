package storage.prefs.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.selbeto.EXC.App.AppController;

/**
 * The app's one settings store: the application's default SharedPreferences. Missing keys read as
 * "" and false, and writes are visible to the next read at once.
 */
public class PrefsHelper {

    private final SharedPreferences prefs;

    private PrefsHelper(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * A null context (ServerConfig's static fields are set up before any caller assigns its
     * context) falls back to the running application, so every caller shares the same store.
     */
    public static PrefsHelper getInstance(Context context) {
        Context app = context != null ? context.getApplicationContext() : AppController.getInstance();
        return new PrefsHelper(PreferenceManager.getDefaultSharedPreferences(app));
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public String getStringOrDefault(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
