package com.caldator.robot.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Countries of the sign-up screens: a country key (ISO code, e.g. "DE") gives the dialling code,
 * the name shown, the status ("1" for countries under EU data rules, which sign up with the extra
 * consent, else "0") and the server region of the account ("cn", "eu", "us", "au").
 */
public class CountryUtils {

    /** key, dialling code, status, server. */
    private static final String[] TABLE = {
            "CN,86,0,cn", "HK,852,0,cn", "MO,853,0,cn", "TW,886,0,cn",
            "US,1,0,us", "CA,1,0,us", "MX,52,0,us", "BR,55,0,us", "AR,54,0,us", "CL,56,0,us",
            "JP,81,0,us", "KR,82,0,us", "IN,91,0,us", "SG,65,0,us", "MY,60,0,us", "TH,66,0,us",
            "RU,7,0,eu", "TR,90,0,eu", "UA,380,0,eu", "IL,972,0,eu", "AE,971,0,eu", "SA,966,0,eu",
            "GB,44,1,eu", "DE,49,1,eu", "FR,33,1,eu", "IT,39,1,eu", "ES,34,1,eu", "PT,351,1,eu",
            "NL,31,1,eu", "BE,32,1,eu", "AT,43,1,eu", "CH,41,1,eu", "SE,46,1,eu", "DK,45,1,eu",
            "FI,358,1,eu", "NO,47,1,eu", "IE,353,1,eu", "PL,48,1,eu", "CZ,420,1,eu", "SK,421,1,eu",
            "HU,36,1,eu", "GR,30,1,eu", "RO,40,1,eu", "BG,359,1,eu", "HR,385,1,eu", "SI,386,1,eu",
            "AU,61,0,au", "NZ,64,0,au",
    };
    private static final Map<String, String[]> COUNTRIES = new HashMap<>();

    static {
        for (String row : TABLE) {
            String[] cells = row.split(",");
            COUNTRIES.put(cells[0], cells);
        }
    }

    /** The SIM card's country, e.g. "DE"; "" without a SIM. */
    public static String getCountryKey(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tm == null ? null : tm.getSimCountryIso();
        return iso == null ? "" : iso.toUpperCase(Locale.US);
    }

    /** Dialling code without "+"; a country not in the table counts as the United States. */
    public static String getCountryNum(String key) {
        return row(key)[1];
    }

    /** The country's name in the app's language. */
    public static String getCountryTitle(String key) {
        return new Locale("", row(key)[0]).getDisplayCountry(LanguageUtil.getLocale());
    }

    public static String getCountrySta(String key) {
        return row(key)[2];
    }

    public static String getCountryServer(String key) {
        return row(key)[3];
    }

    private static String[] row(String key) {
        String[] row = key == null ? null : COUNTRIES.get(key.toUpperCase(Locale.US));
        return row != null ? row : COUNTRIES.get("US");
    }
}
