package com.caldator.robot.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.caldator.robot.R;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Permission requests of the main and binding screens, and the width count of nicknames.
 */
public class BaseTool {
    public static final int REQUEST_APP = 100;
    public static final int REQUEST_GPS = 101;
    public static final int REQUEST_BLUETOOTH = 102;

    static final String[] GPS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Characters that show double width (CJK ideographs, full-width forms); a nickname's length
     * counts these twice: length + num(text).
     */
    public static int num(String text) {
        if (text == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= '\u4e00' && c <= '\u9fa5') || (c >= '\u3000' && c <= '\u303f') || (c >= '\uff00' && c <= '\uffef')) {
                count++;
            }
        }
        return count;
    }

    /** Asks at start for what the app needs: location (Wi-Fi names, Bluetooth scans). */
    public static boolean permissionGet(Activity activity) {
        return request(activity, activity.getString(R.string.pc_permission_rationale), REQUEST_APP, GPS);
    }

    public static boolean hasGpsPermission(Context context) {
        return EasyPermissions.hasPermissions(context, GPS);
    }

    /** True when location is granted; else asks for it and returns false. */
    public static boolean permissionGetGps(Activity activity) {
        return request(activity, activity.getString(R.string.pc_permission_rationale), REQUEST_GPS, GPS);
    }

    public static boolean customPermissionGetGps(Activity activity, String rationale) {
        return request(activity, rationale, REQUEST_GPS, GPS);
    }

    /** Bluetooth scanning: location, and from Android 12 the Bluetooth scan and connect permissions. */
    public static boolean permissionGetBlut(Activity activity) {
        String[] perms = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
                : GPS;
        return request(activity, activity.getString(R.string.pc_permission_rationale), REQUEST_BLUETOOTH, perms);
    }

    private static boolean request(Activity activity, String rationale, int code, String... perms) {
        if (EasyPermissions.hasPermissions(activity, perms)) {
            return true;
        }
        EasyPermissions.requestPermissions(activity, rationale, code, perms);
        return false;
    }
}
