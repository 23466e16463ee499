/*
 * Holds one app-wide Locale and maps it either to a language code string or to a LANGUAGE_TYPE
 * constant. The locale starts as the default locale, and both setAppLanguage and getAppLanguage
 * replace a null or language-less value with the default. Both mappers fall back to the default
 * locale when the stored one has no language. They differ for unlisted languages: the string form
 * returns them unchanged, while the numeric form returns English.
 */
package com.quadanex.cleanrobot.utils;

import android.text.TextUtils;

import java.util.Locale;

public class LanguageUtil {

    /**
     * Numeric language ids from 0 to 10; getLanguageType never returns NONE.
     */
    public static final int LANGUAGE_TYPE_NONE = 0x00000000;

    public static final int LANGUAGE_TYPE_CHINESE = 0x00000001;

    public static final int LANGUAGE_TYPE_ENGLISH = 0x00000002;

    public static final int LANGUAGE_TYPE_SPANISH = 0x00000003;

    public static final int LANGUAGE_TYPE_GERMAN = 0x00000004;

    public static final int LANGUAGE_TYPE_FRENCH = 0x00000005;

    public static final int LANGUAGE_TYPE_PORTUGUESE = 0x00000006;

    public static final int LANGUAGE_TYPE_ITALIAN = 0x00000007;

    public static final int LANGUAGE_TYPE_RUSSIAN = 0x00000008;

    public static final int LANGUAGE_TYPE_CHINESE_TRADITIONAL = 0x00000009;

    public static final int LANGUAGE_TYPE_KOREAN = 0x0000000A;

    private static Locale mLocale = Locale.getDefault();

    public static Locale getAppLanguage() {

        // Repairs a missing or empty locale on read, as setAppLanguage does on write.
        if (mLocale == null || TextUtils.isEmpty(mLocale.getLanguage())) {

            mLocale = Locale.getDefault();
        }

        return mLocale;
    }

    public static String getLanguageString() {

        String language = mLocale.getLanguage();

        if (TextUtils.isEmpty(language)) {

            language = Locale.getDefault().getLanguage();
        }

        // Both Chinese branches return "zh", so this string does not tell traditional from
        // simplified Chinese; getLanguageType uses the country for that.
        if (language.equals(new Locale("zh").getLanguage())) {

            if (language.equals(new Locale("zh", "HK").getLanguage())

                    || language.equals(new Locale("zh", "MO").getLanguage())

                    || language.equals(new Locale("zh", "TW").getLanguage())) {

                return "zh";
            }

            return "zh";

        } else if (language.equals(new Locale("en").getLanguage())) {

            return "en";

        } else if (language.equals(new Locale("es").getLanguage())) {

            return "es";

        } else if (language.equals(new Locale("de").getLanguage())) {

            return "de";

        } else if (language.equals(new Locale("fr").getLanguage())) {

            return "fr";

        } else if (language.equals(new Locale("pt").getLanguage())) {

            return "pt";

        } else if (language.equals(new Locale("it").getLanguage())) {

            return "it";

        } else if (language.equals(new Locale("ru").getLanguage())) {

            return "ru";

        } else if (language.equals(new Locale("ko").getLanguage())) {

            return "ko";
        }

        // Any other language passes through unchanged, so "ja" stays "ja".
        return language;
    }

    public static int getLanguageType() {

        String language = mLocale.getLanguage();

        // Language and country are read together so that both come from one locale; when the
        // language is empty, both are taken from the default locale instead.
        String country = mLocale.getCountry();

        if (TextUtils.isEmpty(language)) {

            language = Locale.getDefault().getLanguage();

            country = Locale.getDefault().getCountry();
        }

        // Examples: zh_TW gives 9 (CHINESE_TRADITIONAL), zh_CN or a bare zh gives 1, and ja_JP
        // falls through to 2.
        if (language.equals(new Locale("zh").getLanguage())) {

            // Hong Kong, Macau and Taiwan use traditional Chinese
            if (country.equals(new Locale("zh", "HK").getCountry())

                    || country.equals(new Locale("zh", "MO").getCountry())

                    || country.equals(new Locale("zh", "TW").getCountry())) {

                return LANGUAGE_TYPE_CHINESE_TRADITIONAL;
            }

            return LANGUAGE_TYPE_CHINESE;

        } else if (language.equals(new Locale("en").getLanguage())) {

            return LANGUAGE_TYPE_ENGLISH;

        } else if (language.equals(new Locale("es").getLanguage())) {

            return LANGUAGE_TYPE_SPANISH;

        } else if (language.equals(new Locale("de").getLanguage())) {

            return LANGUAGE_TYPE_GERMAN;

        } else if (language.equals(new Locale("fr").getLanguage())) {

            return LANGUAGE_TYPE_FRENCH;

        } else if (language.equals(new Locale("pt").getLanguage())) {

            return LANGUAGE_TYPE_PORTUGUESE;

        } else if (language.equals(new Locale("it").getLanguage())) {

            return LANGUAGE_TYPE_ITALIAN;

        } else if (language.equals(new Locale("ru").getLanguage())) {

            return LANGUAGE_TYPE_RUSSIAN;

        } else if (language.equals(new Locale("ko").getLanguage())) {

            return LANGUAGE_TYPE_KOREAN;
        }

        return LANGUAGE_TYPE_ENGLISH;
    }

    /**
     * Passing null or a locale with no language resets to the current default locale rather than
     * leaving mLocale null.
     */
    public static void setAppLanguage(Locale locale) {

        mLocale = locale;

        if (mLocale == null || TextUtils.isEmpty(mLocale.getLanguage())) {

            mLocale = Locale.getDefault();
        }
    }
}
