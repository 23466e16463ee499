/*
 * Treats any string containing '@' as an email, and a null string throws.
 */
package com.quadanex.robotsdk.utils;

/**
 * 判断email是否合法
 *
 */
public class EmailUtils {
    public static boolean isEmail(String email) {
        if (email.contains("@") == true) {
            return true;
        }

        return false;
    }
}
