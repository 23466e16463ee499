/*
 * Stand-in for the Tuya device-cloud SDK (not the real one): a plain in-memory replacement with
 * only the members this app calls. No network; callbacks run on the main looper.
 */
package com.tuya.smart.android.common.utils;

import android.content.Context;

import java.util.Locale;

public final class TyCommonUtil {
    private TyCommonUtil() {
    }

    /** The app's language code, e.g. "en" or "zh". */
    public static String getLang(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale.getLanguage();
    }
}
