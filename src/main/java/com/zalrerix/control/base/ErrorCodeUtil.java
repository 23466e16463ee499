/*
 * Keeps a SweepErrorCode table in a static cache, stores it as JSON in a private SharedPreferences
 * file, and turns a numeric code into a message in the device language. setSweepErrorCode writes
 * the JSON and replaces the cache. getSweepErrorCode reads the JSON once on first use.
 * getSweepErrorMsg loads the table through that reader and then scans its entries. The preferences
 * handle is created lazily from MyApplication's instance.
 */
package com.zalrerix.control.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.google.gson.Gson;

import java.util.List;

public class ErrorCodeUtil {

    /**
     * Once this is non-null it is returned without rereading preferences, so only
     * setSweepErrorCode changes it afterwards.
     */
    private static SweepErrorCode sweepErrorCode;
    private static SharedPreferences sharedPreferences;
    /**
     * Serves as the preferences file name, and with 32 appended it forms the stored key "code32".
     */
    private static String SWEEP_ERROR_CODE = "code";
    private static void initSharedPreferences() {
        if (sharedPreferences == null) {
            sharedPreferences = MyApplication.getInstance().getSharedPreferences(SWEEP_ERROR_CODE , Context.MODE_PRIVATE);
        }
    }

    public static SweepErrorCode getSweepErrorCode() {
        if (sweepErrorCode == null) {
            initSharedPreferences();
            if (sharedPreferences == null) {
                return null;
            }
            // This is null until something has been saved; the cache then stays null and a later
            // call tries the read again.
            String json = sharedPreferences.getString(SWEEP_ERROR_CODE + 32, null);
            if (json == null) {
                return null;
            }
            sweepErrorCode = new Gson().fromJson(json, SweepErrorCode.class);
        }
        return sweepErrorCode;
    }

    public static void setSweepErrorCode(SweepErrorCode sweepErrorCode) {
        initSharedPreferences();
        // A null argument leaves both the stored JSON and the cache unchanged.
        if (sharedPreferences == null||sweepErrorCode==null) {
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SWEEP_ERROR_CODE + 32, new Gson().toJson(sweepErrorCode));
        editor.commit();
        ErrorCodeUtil.sweepErrorCode = sweepErrorCode;
    }

    public static String getSweepErrorMsg(int code, Context context) {
        SweepErrorCode sweepErrorCode;
        // This call is made only to fill the static cache, which is then copied into the local
        // variable.
        getSweepErrorCode();
        if (ErrorCodeUtil.sweepErrorCode == null) {
            return null;
        }
        sweepErrorCode =ErrorCodeUtil.sweepErrorCode;
        String msg = null;
        List<SweepErrorCode.ErrorCode> errorCodeInfo = sweepErrorCode.getErrorCodeInfo();
        // The first entry with a matching code wins; if none matches, msg stays null.
        for (int i = 0; i < errorCodeInfo.size(); i++) {

            SweepErrorCode.ErrorCode errorCode = errorCodeInfo.get(i);
            if (code == errorCode.getCode()) {
                Configuration config = context.getResources().getConfiguration();
                // With no configuration, msg stays null but the loop still stops at this match.
                if (config != null) {
                    String language = config.locale.getLanguage();
                    language = language.toLowerCase();
                    // zh with country HK picks the HK text, so zh_HK gives getHkMsg and zh_CN
                    // gives getChMsg. Languages not listed fall back to the English text.
                    switch (language) {
                        case "zh":
                            msg = "HK".equalsIgnoreCase(config.locale.getCountry()) ? errorCode.getHkMsg() : errorCode.getChMsg();
                            break;
                        case "en":
                            msg = errorCode.getEnMsg();
                            break;
                        case "de":
                            msg = errorCode.getDeMsg();
                            break;
                        case "es":
                            msg = errorCode.getEsMsg();
                            break;
                        case "fr":
                            msg = errorCode.getFrMsg();
                            break;
                        case "it":
                            msg = errorCode.getItaMsg();
                            break;
                        case "ru":
                            msg = errorCode.getPyMsg();
                            break;
                        case "zh-rhk":
                            msg = errorCode.getHkMsg();
                            break;
                        default:
                            msg = errorCode.getEnMsg();
                            break;
                    }
                }
                break;
            }

        }
        return msg;
    }
}
