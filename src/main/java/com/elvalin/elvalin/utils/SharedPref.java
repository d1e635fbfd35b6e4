package com.elvalin.elvalin.utils;

import android.content.Context;

import com.elvalin.elvalin.localstorage.Prefs;

/**
 * The app's stored settings under the name the lock screen uses: a Prefs.
 */
public class SharedPref extends Prefs {

    public SharedPref(Context context) {
        super(context);
    }
}
