package com.quadanex.cleanrobot.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Checks shared by the screens: whether an activity is in front (dialogs show only there), the
 * Wi-Fi name and password limits of the robot, nick names, and the MD5 key of request headers.
 */
public class ActivityUtils2 {

    private static final int NICK_NAME_MAX = 20;

    private ActivityUtils2() {
    }

    /**
     * True when the front task's top activity has this simple class name. When the system gives
     * no task list, the activity counts as on top while it is not finishing.
     */
    public static boolean isActivityOnTop(String simpleName, Activity activity) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager == null ? null : manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return !activity.isFinishing();
        }
        String top = tasks.get(0).topActivity.getClassName();
        return top.substring(top.lastIndexOf('.') + 1).equals(simpleName);
    }

    public static boolean isCurrentActivity(String simpleName, Activity activity) {
        return isActivityOnTop(simpleName, activity);
    }

    /** Wi-Fi names are limited in bytes (UTF-8), as the robot stores them. */
    public static boolean checkSsidLength(int min, int max, String ssid) {
        int length = ssid == null ? 0 : ssid.getBytes(StandardCharsets.UTF_8).length;
        return length >= min && length <= max;
    }

    public static boolean checkPasswordLength(int min, int max, String password) {
        return checkSsidLength(min, max, password);
    }

    /** The robot takes any name without control characters. */
    public static boolean isSsidSupported(String ssid) {
        for (int i = 0; i < ssid.length(); i++) {
            if (Character.isISOControl(ssid.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** Passwords are printable ASCII. */
    public static boolean isPasswordSupported(String password) {
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (c < 0x20 || c > 0x7e) {
                return false;
            }
        }
        return true;
    }

    /** Up to 20 letters, digits, spaces, '-' or '_' (any script, no symbols or emoji). */
    public static boolean isValidNickName(String name) {
        if (name == null || name.trim().isEmpty() || name.length() > NICK_NAME_MAX) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != ' ' && c != '-' && c != '_') {
                return false;
            }
        }
        return true;
    }

    /** Lower-case hex MD5 of the text. */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
