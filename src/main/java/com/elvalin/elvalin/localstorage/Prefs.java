/*
 * Typed getter and setter pairs stored through AbsPrefs' string methods, each key read with an
 * empty-string default. Boolean reads and writes are overridden to use the default
 * SharedPreferences of the context given to the constructor, and they commit synchronously.
 * ElvalinApplication.onCreate creates one instance and shares it through getSharedPrefs.
 */
package com.elvalin.elvalin.localstorage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Prefs extends AbsPrefs {


    private static final String PREF_KEY_EMAIL = "KEY_EMAIL";
    private static final String PREF_DEFAULT_EMAIL = "";

    /**
     * The lock flag is stored as a String, not a boolean, so getLock returns "" when nothing has
     * been set.
     */
    public void setLock(String key) {
        setString(PREF_KEY_LOCK_ENABLE,key);
    }

    public String getLock() {
        return getString(PREF_KEY_LOCK_ENABLE,PREF_DEFAULT_LOCK_ENABLE);
    }

    /**
     * Static final constants may be declared below the methods that use them, because they are set
     * up when the class loads.
     */
    private static final String PREF_KEY_LOCK_ENABLE = "KEY_LOCK_ENABLE";

    private static final String PREF_DEFAULT_LOCK_ENABLE = "";

    public void setEmail(String key) {
        setString(PREF_KEY_EMAIL,key);
    }

    public String getEmail() {
        return getString(PREF_KEY_EMAIL,PREF_DEFAULT_EMAIL);
    }

    private static final String PREF_KEY_LAST_NAME = "KEY_LAST_NAME";

    private static final String PREF_DEFAULT_LAST_NAME = "";

    public void setLastName(String key) {
        setString(PREF_KEY_LAST_NAME,key);
    }

    public String getLastName() {
        return getString(PREF_KEY_LAST_NAME,PREF_DEFAULT_LAST_NAME);
    }

    private static final String PREF_KEY_AD = "KEY_AD";

    private static final String PREF_DEFAULT_AD = "";

    public void setAd(String key) {
        setString(PREF_KEY_AD,key);
    }

    public String getAd() {
        return getString(PREF_KEY_AD,PREF_DEFAULT_AD);
    }

    private static final String PREF_KEY_PHONE = "KEY_PHONE";

    private static final String PREF_DEFAULT_PHONE = "";

    public void setPhone(String key) {
        setString(PREF_KEY_PHONE,key);
    }

    public String getPhone() {
        return getString(PREF_KEY_PHONE,PREF_DEFAULT_PHONE);
    }

    private static final String PREF_DEFAULT_PIN = "";

    private static final String PREF_KEY_PIN = "KEY_PIN";

    public void setPin(String key) {
        setString(PREF_KEY_PIN,key);
    }

    public String getPin() {
        return getString(PREF_KEY_PIN,PREF_DEFAULT_PIN);
    }

    private static final String PREF_KEY_ADDRESS = "KEY_ADDRESS";

    private static final String PREF_DEFAULT_ADDRESS = "";

    public void setAddress(String key) {
        setString(PREF_KEY_ADDRESS,key);
    }

    public String getAddress() {
        return getString(PREF_KEY_ADDRESS,PREF_DEFAULT_ADDRESS);
    }

    /**
     * The key string ends with a space, and that space is part of the stored key, so any other
     * reader must use this exact value.
     */
    private static final String PREF_KEY_USER_ID = "KEY_USER_ID ";

    private static final String PREF_DEFAULT_USER_ID = "";

    public void setUserId(String key) {
        setString(PREF_KEY_USER_ID ,key);
    }

    public String getUserId() {
        return getString(PREF_KEY_USER_ID ,PREF_DEFAULT_USER_ID);
    }

    private static final String PREF_KEY_IMAGE = "KEY_IMAGE";

    private static final String PREF_DEFAULT_IMAGE = "";

    public void setIMAGE(String key) {
        setString(PREF_KEY_IMAGE,key);
    }

    public String getIMAGE() {
        return getString(PREF_KEY_IMAGE,PREF_DEFAULT_IMAGE);
    }

    /**
     * This key also ends with a space, which is part of the stored key.
     */
    private static final String PREF_KEY_POINT = "PREF_KEY_POINT ";

    private static final String PREF_DEFAULT_POINT = "";

    public void setpoint(String key) {
        setString(PREF_KEY_POINT ,key);
    }

    public String getpoint() {
        return getString(PREF_KEY_POINT ,PREF_DEFAULT_POINT);
    }


    /**
     * Trailing space again belongs to the key; getPricenew reads the same constant, so the pair
     * stays consistent.
     */
    private static final String PREF_KEY_PRICE_NEW = "PREF_KEY_PRICE_NEW ";

    private static final String PREF_DEFAULT_PRICE_NEW = "";

    public void SetPricenew(String key) {
        setString(PREF_KEY_PRICE_NEW ,key);
    }

    public String getPricenew() {
        return getString(PREF_KEY_PRICE_NEW ,PREF_DEFAULT_PRICE_NEW);
    }

    private static final String PREF_KEY_ANDROID_ID = "KEY_ANDROID_ID";

    private static final String PREF_DEFAULT_ANDROID_ID = "";

    public void setAndroidID(String key) {
        setString(PREF_KEY_ANDROID_ID,key);
    }

    public String getAndroidID() {
        return getString(PREF_KEY_ANDROID_ID,PREF_DEFAULT_ANDROID_ID);
    }

    /**
     * Kept only for the boolean accessors; ElvalinApplication passes the application context, so
     * no activity is held here.
     */
    private Context context = null;
    public Prefs(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public boolean getBoolean(String key, boolean def) {
        // Returns def when the key has never been written to the default preferences file.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean(key, def);
    }

    @Override
    public void setBoolean(String key, boolean val) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean(key, val);
        // commit writes to disk on the calling thread, and its success flag is discarded, so a
        // failed write goes unnoticed.
        e.commit();
    }

    private static final String PREF_KEY_NAME = "KEY_NAME";

    private static final String PREF_DEFAULT_NAME = "";

    public void setName(String key) {
        setString(PREF_KEY_NAME,key);
    }

    public String getName() {
        return getString(PREF_KEY_NAME,PREF_DEFAULT_NAME);
    }

    /**
     * The count is stored as text; with the "" default, Integer.parseInt on an unset value throws
     * NumberFormatException, so callers must check for empty before parsing.
     */
    private static final String PREF_KEY_REDEEM_COUNT = "KEY_REDEEM_COUNT";

    private static final String PREF_DEFAULT_REDEEM_COUNT = "";

    public void setRedeemCount(String key) {
        setString(PREF_KEY_REDEEM_COUNT,key);
    }

    public String getRedeemCount() {
        return getString(PREF_KEY_REDEEM_COUNT,PREF_DEFAULT_REDEEM_COUNT);
    }

    private static final String PREF_KEY_CODE = "KEY_CODE";

    private static final String PREF_DEFAULT_CODE = "";

    public void setCode(String key) {
        setString(PREF_KEY_CODE,key);
    }

    public String getCode() {
        return getString(PREF_KEY_CODE,PREF_DEFAULT_CODE);
    }

    private static final String PREF_KEY_REFER_CODE = "KEY_REFER_CODE";

    private static final String PREF_DEFAULT_REFER_CODE = "";

    public void setReferCode(String key) {
        setString(PREF_KEY_REFER_CODE,key);
    }

    public String getReferCode() {
        return getString(PREF_KEY_REFER_CODE,PREF_DEFAULT_REFER_CODE);
    }
}
