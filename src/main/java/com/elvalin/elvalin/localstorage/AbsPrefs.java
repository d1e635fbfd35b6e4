/*
 * Reads and writes string and boolean values by key in the app's default SharedPreferences, which
 * the constructor opens once and every later call on the instance shares; subclasses build named
 * settings on these four methods.
 */
package com.elvalin.elvalin.localstorage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Base of Prefs: string and boolean values in the default SharedPreferences of the context.
 */
public abstract class AbsPrefs {

    private final SharedPreferences preferences;

    public AbsPrefs(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    public void setString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following get sees the new value without waiting.
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
