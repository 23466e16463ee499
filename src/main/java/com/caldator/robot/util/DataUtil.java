package com.caldator.robot.util;

import android.content.Context;

import com.caldator.robot.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Timer data of the M7 robots as the screens show it. A repeating timer's time is the seconds of
 * the day ("08:30" is 30600); a one-off timer (no repeat days) holds the time of its next run in
 * seconds since 1970. Repeat days are 0 (Sunday) to 6 (Saturday). Modes are stored as codes and
 * shown as the entries of the screen's string array at the same position.
 */
public class DataUtil {

    /** Codes of the suction levels, in the order of the screens' mode arrays. */
    static final String[] WORK_NOISY = {"quiet", "normal", "strong"};

    /** The phone's offset from UTC in whole hours, e.g. 8. */
    public static Integer getTimeZone() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;
    }

    /** Seconds of the day -> "HH:mm". */
    public static String LongToDataStr(String seconds) {
        int sec = Integer.parseInt(seconds);
        return String.format(Locale.US, "%02d:%02d", sec / 3600 % 24, sec % 3600 / 60);
    }

    /** As {@link #LongToDataStr(String)}, or for a one-off timer (no days) its time in seconds since 1970. */
    public static String LongToDataStr(String value, String period) {
        if (period == null || period.isEmpty()) {
            return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(Long.parseLong(value) * 1000));
        }
        return LongToDataStr(value);
    }

    public static String LongToDataStr(String value, List period) {
        return LongToDataStr(value, period == null || period.isEmpty() ? "" : period.toString());
    }

    /** "HH:mm" -> seconds of the day, as text. */
    public static String DataStrToLong(String time) {
        String[] hm = time.split(":");
        return String.valueOf(Integer.parseInt(hm[0].trim()) * 3600 + Integer.parseInt(hm[1].trim()) * 60);
    }

    /** As the List form, as text (the add-timer screen passes its day list). */
    public static String DataStrToLong(String time, ArrayList<Integer> period) {
        return String.valueOf(DataStrToLong(time, (List) period));
    }

    /**
     * "HH:mm" -> seconds of the day for a repeating timer; for a one-off timer (no days) the next
     * time the clock shows it (today if still ahead, else tomorrow) in seconds since 1970.
     */
    public static long DataStrToLong(String time, List period) {
        long secondsOfDay = Long.parseLong(DataStrToLong(time));
        if (period != null && !period.isEmpty()) {
            return secondsOfDay;
        }
        Calendar next = Calendar.getInstance();
        long now = next.getTimeInMillis();
        next.set(Calendar.HOUR_OF_DAY, (int) (secondsOfDay / 3600));
        next.set(Calendar.MINUTE, (int) (secondsOfDay % 3600 / 60));
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        if (next.getTimeInMillis() <= now) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        return next.getTimeInMillis() / 1000;
    }

    /** Repeat days "1,3,5" as text: "Once" without days, "Every day" with all seven, else the days' names. */
    public static String getPeriod(String period, Context context) {
        if (period == null || period.trim().isEmpty()) {
            return context.getString(R.string.pc_period_once);
        }
        String[] days = period.split(",");
        if (days.length >= 7) {
            return context.getString(R.string.pc_period_every_day);
        }
        String[] names = context.getResources().getStringArray(R.array.pc_week_days);
        StringBuilder text = new StringBuilder();
        for (String day : days) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(names[Integer.parseInt(day.trim())]);
        }
        return text.toString();
    }

    /** Date of a time in milliseconds since 1970 in the given pattern, in the phone's zone. */
    public static String getAppointDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** Position of text in the list; 0 when it isn't there. */
    public static int countSelectPiont(List<String> list, String text) {
        return Math.max(list.indexOf(text), 0);
    }

    public static String formWorkNoisyToText(String workNoisy, String[] texts) {
        for (int i = 0; i < WORK_NOISY.length && i < texts.length; i++) {
            if (WORK_NOISY[i].equals(workNoisy)) {
                return texts[i];
            }
        }
        return texts[0];
    }

    public static String formTextToWorkNoisy(String text, String[] texts) {
        int i = indexOf(texts, text);
        return WORK_NOISY[i < WORK_NOISY.length ? i : 0];
    }

    public static String formClearModeToText(int mode, String[] texts) {
        return texts[mode >= 0 && mode < texts.length ? mode : 0];
    }

    public static int formTextToClearMode(String text, String[] texts) {
        return indexOf(texts, text);
    }

    public static String formWaterPumpToText(int level, String[] texts) {
        return texts[level >= 0 && level < texts.length ? level : 0];
    }

    public static int formTextToWaterPump(String text, String[] texts) {
        return indexOf(texts, text);
    }

    private static int indexOf(String[] texts, String text) {
        for (int i = 0; i < texts.length; i++) {
            if (texts[i].equals(text)) {
                return i;
            }
        }
        return 0;
    }
}
