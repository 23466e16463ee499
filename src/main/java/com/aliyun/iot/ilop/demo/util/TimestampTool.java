package com.aliyun.iot.ilop.demo.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimestampTool {
    /** Current time in milliseconds, as text. */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** Formats a time in seconds (10 digits) or milliseconds with the pattern. */
    public static String getDate(long time, String pattern) {
        long millis = time < 100000000000L ? time * 1000 : time;
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
