/*
 * Static wrapper over the app's default SharedPreferences holding an update timestamp, a setting
 * string, device ids and user contact fields. init must be called with a context before any other
 * method, because every read and write goes through the prefs field it sets. Writes use commit, so
 * each save reaches storage before the method returns.
 */
package com.baidu.bainuosdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences 封装操作类
 */
public class PrefsStore {

    private static SharedPreferences prefs;

    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null, must init at NuomiApplication.java");
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Stores the current wall-clock time in milliseconds; getTsmcidUpdateTime returns 0 until this
     * has run once.
     */
    public static void saveTsmcidUpdateTime() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("tsmcid_update_time", System.currentTimeMillis());
        editor.commit();
    }

    public static long getTsmcidUpdateTime() {
        return prefs.getLong("tsmcid_update_time", 0);
    }

    public static void saveSetting(String tsmsid) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("bd_setting_i", tsmsid);
        editor.commit();
    }

    public static String getSetting() {
        return prefs.getString("bd_setting_i", null);
    }

    /**
     * Read only here; no method in this class writes the android_id or address keys.
     */
    public static String getAndroidId() {
        return prefs.getString("android_id", null);
    }

    public static void saveDeviceId(String deviceId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("com.baidu.deviceid", deviceId);
        editor.commit();
    }

    public static String getDeviceId() {
        return prefs.getString("com.baidu.deviceid", null);
    }

    public static String getString(String key) {
        return prefs.getString(key, null);
    }

    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * Uses a different key from saveDeviceId, so the two device ids are stored independently.
     */
    public static void saveDeviceIdPlain(String deviceId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("deviceid", deviceId);
        editor.commit();
    }

    public static String getDeviceIdPlain() {
        return prefs.getString("deviceid", null);
    }

    public static void saveMobile(String mobile) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("mobile", mobile);
        editor.commit();
    }

    public static String getMobile() {
        return prefs.getString("mobile", null);
    }

    public static String getAddress() {
        return prefs.getString("address", null);
    }
}
