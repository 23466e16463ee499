/*
 * Compares two version strings number by number after extracting their dotted numeric part.
 */
package com.quadanex.cleanrobot.utils;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VersionUtil {
    private static final VersionUtil instance = new VersionUtil();

    /**
     * 版本号比较，需要注意，如:F00v2.11.36_84是V2.12.00版本的机器人升级了该固件，版本号比较需要排除 F00 和 84
     *
     * @param version1 需要对比的版本号
     * @param version2 需要对比的版本号
     * @return -1: version1 小于 version2； 0: 版本号相等  1：version1版本号大；
     */
    public static int compareVersion(String version1, String version2) {
        // An empty first version compares as equal regardless of the second.
        if (TextUtils.isEmpty(version1)) {
            return 0;
        }

        if (TextUtils.equals(version1, version2)) {
            return 0;
        }
        //去除非数字和点的字符，防止非法输入导致的
        String s1 = stripNonVersionChars(version1);
        String s2 = stripNonVersionChars(version2);
        //.点为转义字符，需要特殊对待
        String regex = "\\.";
        String[] number1 = s1.split(regex);
        String[] number2 = s2.split(regex);
        Logger2.info("VersionUtil", "version1 : " + Arrays.toString(number1) + ", version2 : " + Arrays.toString(number2));
        //依次比较版本号每一位大小
        int index = Math.min(number1.length, number2.length);
        for (int i = 0; i < index; i++) {
            if (Integer.valueOf(number1[i]) > Integer.valueOf(number2[i])) {
                return 1;
            } else if (Integer.valueOf(number1[i]) < Integer.valueOf(number2[i])) {
                return -1;
            }
        }
        // 位数较多的一方若剩余位中有非零值，则版本号更大
        for (int i = index; i < number1.length; i++) {
            if (Integer.valueOf(number1[i]) > 0) {
                return 1;
            }
        }
        for (int i = index; i < number2.length; i++) {
            if (Integer.valueOf(number2[i]) > 0) {
                return -1;
            }
        }

        return 0;
    }

    private static String stripNonVersionChars(String version) {
        // The first run of dot-separated digits wins, so "F00v2.11.36_84" yields "2.11.36". The
        // "00" is skipped because no dot follows it, and "_84" is dropped.
        Matcher v = Pattern.compile("\\d+(\\.\\d+)+").matcher(version);
        if (v.find()) {
            return v.group();
        }
        // Without a dotted run, all characters except digits and dots are removed, e.g. "V12"
        // becomes "12".
        Matcher m = Pattern.compile("[^0-9.]").matcher(version);
        return m.replaceAll("").trim();
    }

}
