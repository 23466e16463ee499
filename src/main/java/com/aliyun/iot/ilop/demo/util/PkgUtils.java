/*
 * Reads this app's own package info from the package manager, falling back to 0 and an empty name
 * when it cannot be found.
 */
package com.aliyun.iot.ilop.demo.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** Version code and name of the installed app. */
public class PkgUtils {
    public static int getVersonCode(Context context) {
        PackageInfo info = info(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersonName(Context context) {
        PackageInfo info = info(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo info(Context context) {
        try {
            // Flags 0 asks for no extra details; NameNotFoundException becomes null, which both
            // getters turn into their defaults.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
