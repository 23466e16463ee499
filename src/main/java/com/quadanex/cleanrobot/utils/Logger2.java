package com.quadanex.cleanrobot.utils;

import android.util.Log;

/**
 * The module's log: every line goes to logcat under its tag while ServerConfig.debugEnabled is on;
 * errors and exceptions always do. The one-letter names are the short forms of the same levels
 * (a and b assert/error level, c and i info, d debug, e error, v verbose).
 */
public class Logger2 {

    private Logger2() {
    }

    public static void verbose(String tag, String msg) {
        if (ServerConfig.debugEnabled) Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        if (ServerConfig.debugEnabled) Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        if (ServerConfig.debugEnabled) Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        if (ServerConfig.debugEnabled) Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable e) {
        exception(tag, msg, e);
    }

    public static void exception(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }

    public static void exception(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
    }

    public static void logException(String tag, Throwable e) {
        exception(tag, e);
    }

    public static void logException(String tag, String msg, Throwable e) {
        exception(tag, msg, e);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void a(String tag, String msg) {
        error(tag, msg);
    }

    public static void b(String tag, String msg) {
        error(tag, msg);
    }

    public static void c(String tag, String msg) {
        info(tag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        exception(tag, msg, e);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void v(String tag, String msg) {
        verbose(tag, msg);
    }
}
