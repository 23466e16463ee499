package com.caldator.robot.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as text: minutes as "HH:mm" and back, and dates of records.
 */
public class TimeTool {

    /** 90 -> "01:30". */
    public static String transitionMinToHour(int minutes) {
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /** "01:30" -> 90; a text without ':' is taken as minutes. */
    public static int transitionHourToMin(String time) {
        String[] parts = time.trim().split(":");
        if (parts.length < 2) {
            return Integer.parseInt(parts[0]);
        }
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /** A time in milliseconds since 1970 as "yyyy-MM-dd HH:mm:ss" in the phone's zone. */
    public static String getStringDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }
}
