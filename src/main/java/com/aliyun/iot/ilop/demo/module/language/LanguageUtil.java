/*
 * Stores the chosen language as an index into LOCALES and applies the matching Locale to a
 * context's resources. getLanguage uses a stored value when it is within range and otherwise falls
 * back to the system language, so a value out of range behaves as unset. setLanguage only stores
 * the index. The new language takes effect the next time configLanguage runs on a context.
 */
package com.aliyun.iot.ilop.demo.module.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.aliyun.iot.ilop.demo.util.SharePreferencesUtils;

import java.util.Locale;

/**
 * The Ld module's language: 0 English, 1 Korean, 2 Chinese (the order of R.array.language). Until
 * the user picks one, the system language decides.
 */
public class LanguageUtil {
    public static final int ENGLISH = 0;
    public static final int KOREAN = 1;
    public static final int CHINESE = 2;
    private static final String KEY = "ld_language";
    private static final Locale[] LOCALES = {Locale.ENGLISH, Locale.KOREAN, Locale.SIMPLIFIED_CHINESE};

    public static int getLanguage() {
        int stored = SharePreferencesUtils.getInt(KEY, -1);
        // The stored default of -1 means nothing has been chosen yet.
        if (stored >= 0 && stored < LOCALES.length) {
            return stored;
        }
        String system = Locale.getDefault().getLanguage();
        if ("ko".equals(system)) {
            return KOREAN;
        }
        // Any system language other than Korean or Chinese gives English. For example, "fr" gives
        // 0.
        return "zh".equals(system) ? CHINESE : ENGLISH;
    }

    public static void setLanguage(int language) {
        SharePreferencesUtils.putInt(KEY, language);
    }

    /** Puts the module's language into the context's resources. */
    @SuppressWarnings("deprecation")
    public static void configLanguage(Context context) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        Locale locale = LOCALES[getLanguage()];
        // Skips the resource update when the context already uses the wanted locale.
        if (!locale.equals(config.locale)) {
            config.setLocale(locale);
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }
}
