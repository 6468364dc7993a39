/*
 * Wraps one private SharedPreferences file. Its typed getters fall back to the caller's default
 * while a key is absent, and its typed setters each commit one key.
 */
package br.com.lanlelin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference store: every instance, whatever Context it is made from, reads and
 * writes the same SharedPreferences file. Each put is applied at once.
 */
public class AppPreferences {
    public static final String FILE_NAME = "app_preferences";

    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        // The application context is used so the store does not come from a single activity.
        // MODE_PRIVATE keeps the file to this app.
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply() returns at once and writes to disk in the background, and a read right after
        // already sees the new value. Each put opens its own editor, so setting several keys makes
        // several separate commits.
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
