package com.aliyun.iot.ilop.demo.util;

import android.os.SystemClock;

/** True for a tap that comes within 500 ms of the previous accepted one. */
public class CheckFastDoubleClick {
    private static final long INTERVAL = 500;
    private static long lastClickTime = -INTERVAL;

    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.uptimeMillis();
        if (now - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
