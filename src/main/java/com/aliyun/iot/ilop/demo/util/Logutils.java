package com.aliyun.iot.ilop.demo.util;

import android.util.Log;

/** Log output of the Ld module under one tag. */
public class Logutils {
    private static final String TAG = "LdModule";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void sysout(String msg) {
        System.out.println(msg);
    }
}
