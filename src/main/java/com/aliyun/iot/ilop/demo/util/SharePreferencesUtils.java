/*
 * Typed getters and setters over one private preferences file of the application, opened again on
 * each call. Writes use apply, so they return before the file is written. Wi-Fi passwords are
 * stored under the SSID with a prefix, which keeps them apart from the plain keys.
 */
package com.aliyun.iot.ilop.demo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalrerix.control.base.MyApplication;

/** The Ld module's settings file: flags and the remembered Wi-Fi passwords by SSID. */
public class SharePreferencesUtils {
    private static final String FILE = "ld_settings";
    private static final String WIFI_PREFIX = "wifi_";

    private static SharedPreferences prefs() {
        return MyApplication.getMyApplication().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    /** Saved password of the Wi-Fi network, "" when none is saved. */
    public static String getWifiNameIndex(String ssid) {
        // The SSID must be given the same way when saving and reading: Home and a quoted "Home"
        // are different keys.
        return prefs().getString(WIFI_PREFIX + ssid, "");
    }

    public static void setWifiNameAndPwd(String ssid, String pwd) {
        // A second save for the same SSID replaces the earlier password.
        prefs().edit().putString(WIFI_PREFIX + ssid, pwd).apply();
    }
}
