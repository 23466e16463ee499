/*
 * Thin static wrappers over android.util.Log. Each passes the message through String.valueOf, so a
 * null message is logged as the text "null".
 */
package com.caldator.robot.util;

import android.util.Log;

/**
 * Short log calls over android.util.Log; calls without a tag use {@link #TAG}.
 */
public class Logger {
    /**
     * Tag used by the calls that take no tag, so filtering logcat on it shows those lines.
     */
    public static final String TAG = "Caldator";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
