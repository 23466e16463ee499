/*
 * Reads the installed app's version name and decides whether a version string allows automatic
 * upgrade. It strips everything but digits and dots, then compares only the second and third
 * numbers.
 */
package com.quadanex.cleanrobot.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.util.regex.Pattern;

public class VersionManageUtil {
    private static final VersionManageUtil instance = new VersionManageUtil();

    /**
     * 获取版本号
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure looking up the package reports "1.0.0" instead of throwing.
            return "1.0.0";
        }
        return versionName;
    }

    /**
     * 是否允许自动升级的版本
     *
     * @param version
     * @return true：允许   false：不允许
     */
    public static boolean isAutoUpgradeVersion(String version) {
        Logger2.verbose("Robot/VersionManageUtil", "isAutoUpgradepVersion: " + TextUtils.isEmpty(version) + "  , " + "".equals(version));
        if (TextUtils.isEmpty(version) || version.equals("")) {
            return false;
        }
        // 去除非数字和点的字符
        String version1 = Pattern.compile("[^0-9.]").matcher(version).replaceAll("").trim();
        //.点为转义字符，需要特殊对待
        String regex = "\\.";
        String[] split = version1.split(regex);
        // Fewer than three numbers means not allowed.
        if (split.length < 3) {
            return false;
        } else {
            // The first number is ignored. Allowed when the second is above 2, or equals 2 with
            // the third above 16. So "1.3.0" and "2.2.17" pass, and "2.2.16" fails. An empty
            // segment, as in "1..5", makes parseInt throw NumberFormatException.
            return Integer.parseInt(split[1]) > 2 || (Integer.parseInt(split[1]) == 2 && Integer.parseInt(split[2]) > 16);
        }
    }

}
