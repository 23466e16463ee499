/*
 * Static helpers that read and write single int and string values in a private SharedPreferences
 * file chosen by name, so each file name keeps its own set of keys.
 */
package com.quadanex.robotsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in a named SharedPreferences file.
 */
public class PrefUtil {

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void putInt(Context context, String file, String key, int value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value.
        prefs(context, file).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String file, String key, int defValue) {
        return prefs(context, file).getInt(key, defValue);
    }

    public static void putString(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String file, String key, String defValue) {
        // Returns defValue when the key is missing; a key stored with another type makes
        // SharedPreferences throw ClassCastException.
        return prefs(context, file).getString(key, defValue);
    }
}
