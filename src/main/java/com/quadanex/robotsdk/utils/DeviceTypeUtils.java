/*
 * Turns a robot model name, a short alias, or the numeric code written as text into an int device
 * type. Matching is case-insensitive and runs through a fixed chain of comparisons. Input that is
 * empty or matches nothing yields 0, the same value as "3I", and each non-empty lookup is logged.
 */
package com.quadanex.robotsdk.utils;

import android.text.TextUtils;

import com.quadanex.cleanrobot.utils.Logger2;

public class DeviceTypeUtils {

    public static int modelToDeviceType(String model) {
        // 0 is both the "3I" type and the fallback, so a caller cannot tell an unknown model from
        // a "3I".
        int deviceType = 0;
        // TextUtils.isEmpty is true for null as well as "", so a null model returns 0 without
        // throwing and without being logged.
        if (TextUtils.isEmpty(model)) {
            return deviceType;
        }
        // Each branch accepts the full name, an alias with one digit fewer where one exists, and
        // the code itself. For example, "crl20a" and "3" both give 3. Codes with no branch, such
        // as "2" or "15", fall through and give 0.
        if (model.equalsIgnoreCase("3I") || model.equalsIgnoreCase("0")) {
            deviceType = 0;
        } else if (model.equalsIgnoreCase("CRL100") || model.equalsIgnoreCase("1")) {
            deviceType = 1;
        } else if (model.equalsIgnoreCase("CRL200A") || model.equalsIgnoreCase("CRL20A") || model.equalsIgnoreCase("3")) {
            deviceType = 3;
        } else if (model.equalsIgnoreCase("CRL200S") || model.equalsIgnoreCase("CRL20S") || model.equalsIgnoreCase("4")) {
            deviceType = 4;
        } else if (model.equalsIgnoreCase("CRL100S") || model.equalsIgnoreCase("CRL10S") || model.equalsIgnoreCase("5")) {
            deviceType = 5;
        } else if (model.equalsIgnoreCase("CRL200W") || model.equalsIgnoreCase("CRL20W") || model.equalsIgnoreCase("6")) {
            deviceType = 6;
        } else if (model.equalsIgnoreCase("CRL100B") || model.equalsIgnoreCase("CRL10B") || model.equalsIgnoreCase("7")) {
            deviceType = 7;
        } else if (model.equalsIgnoreCase("CRL200AW") || model.equalsIgnoreCase("CRL20AW") || model.equalsIgnoreCase("8")) {
            deviceType = 8;
        } else if (model.equalsIgnoreCase("CRL200D") || model.equalsIgnoreCase("CRL20D") || model.equalsIgnoreCase("9")) {
            deviceType = 9;
        } else if (model.equalsIgnoreCase("CRL200G") || model.equalsIgnoreCase("CRL20G") || model.equalsIgnoreCase("10")) {
            deviceType = 10;
        } else if (model.equalsIgnoreCase("CRL200V") || model.equalsIgnoreCase("CRL20V") || model.equalsIgnoreCase("11")) {
            deviceType = 11;
        } else if (model.equalsIgnoreCase("CRL300") || model.equalsIgnoreCase("20")) {
            deviceType = 20;
        } else if (model.equalsIgnoreCase("CRL300V") || model.equalsIgnoreCase("CRL30V") || model.equalsIgnoreCase("21")) {
            deviceType = 21;
        } else if (model.equalsIgnoreCase("CRL300A") || model.equalsIgnoreCase("CRL30A") || model.equalsIgnoreCase("22")) {
            deviceType = 22;
        } else if (model.equalsIgnoreCase("CRL300S") || model.equalsIgnoreCase("CRL30S") || model.equalsIgnoreCase("23")) {
            deviceType = 23;
        } else if (model.equalsIgnoreCase("LDS100") || model.equalsIgnoreCase("100")) {
            deviceType = 100;
        }
        // Reached only for non-empty input, and it logs the fallback 0 the same way as a real
        // match.
        Logger2.info("Robot", "modeTypeToDeviceType: " + deviceType);
        return deviceType;
    }
}
