/*
 * Stand-in for the Tuya device-cloud SDK (not the real one): a plain in-memory replacement with
 * only the members this app calls. No network; callbacks run on the main looper.
 */
package com.tuya.smart.android.common.utils;

import android.util.Log;

/** Log lines, as android.util.Log. */
public final class L {
    private L() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
