package com.caldator.robot.util;

import com.blankj.utilcode.util.SPStaticUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The app language: the code the user chose on the language screen (saved under "languageCode"),
 * else the phone's language when the app has it, else English. Also its forms for the server, the
 * help pages and the robot SDK.
 */
public class LanguageUtil {

    /** Codes the app offers (the language screen's list). */
    static final List<String> CODES = Arrays.asList(
            "zh", "en", "de", "es", "fr", "it", "ja", "ru", "zh-rHK", "tr", "sk", "cs", "pl", "hu");

    /** The current language code, one of {@link #CODES}. */
    public static String getCurrentLanguageCode() {
        String saved = SPStaticUtils.getString("languageCode", "");
        if (CODES.contains(saved)) {
            return saved;
        }
        return codeOf(Locale.getDefault());
    }

    /** The code the app uses for a phone locale: Chinese of Hong Kong, Taiwan and Macau is traditional. */
    static String codeOf(Locale locale) {
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            boolean traditional = "HK".equals(country) || "TW".equals(country) || "MO".equals(country)
                    || "Hant".equals(locale.getScript());
            return traditional ? "zh-rHK" : "zh";
        }
        return CODES.contains(language) ? language : "en";
    }

    public static Locale getLocale() {
        String code = getCurrentLanguageCode();
        if ("zh-rHK".equals(code)) {
            return new Locale("zh", "HK");
        }
        return new Locale(code);
    }

    /** Language sent to the app server and the forum, e.g. "en", "zh-HK". */
    public static String applySeverLanguage() {
        return getCurrentLanguageCode().replace("-r", "-");
    }

    /** Language for the robot SDK, which names Chinese by script: "zh-Hans", "zh-Hant". */
    public static String applyYuGongLanguage() {
        String code = getCurrentLanguageCode();
        if ("zh".equals(code)) {
            return "zh-Hans";
        }
        if ("zh-rHK".equals(code)) {
            return "zh-Hant";
        }
        return code;
    }
}
