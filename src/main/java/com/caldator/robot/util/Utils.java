package com.caldator.robot.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.caldator.robot.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Small helpers shared by the screens: empty checks, view text, unit conversions, store links.
 */
public class Utils {

    /** Package of the Amazon Alexa app, whose app-to-app account linking the Alexa screens use. */
    private static final String ALEXA_PACKAGE = "com.amazon.dee.app";
    /** Oldest Alexa app version code that supports app-to-app linking. */
    private static final long ALEXA_APP_TO_APP_MIN_VERSION = 866607211L;
    private static final String GMS_PACKAGE = "com.google.android.gms";

    public static boolean isListEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isStringEmpty(String str) {
        return str == null || str.trim().isEmpty();
    }

    /** The view's text, trimmed; "" when the view has none. */
    public static String strFromView(TextView view) {
        CharSequence text = view.getText();
        return text == null ? "" : text.toString().trim();
    }

    public static boolean isViewEmpty(TextView view) {
        return strFromView(view).isEmpty();
    }

    /**
     * A duration in seconds as HTML for the record lists: the minutes in large type and the unit,
     * e.g. 125 s -> "&lt;big&gt;2&lt;/big&gt; min". Less than a minute counts as 0.
     */
    public static String secToMin(Context context, int seconds) {
        int minutes = Math.max(seconds, 0) / 60;
        return "<big>" + minutes + "</big> " + context.getString(R.string.pc_unit_minute);
    }

    /** The FAQ page of a product in the app's current language; null or empty stays as it is. */
    public static String getFAQUrl(String faqUrl) {
        if (isStringEmpty(faqUrl)) {
            return faqUrl;
        }
        return faqUrl + (faqUrl.contains("?") ? "&" : "?") + "language=" + LanguageUtil.getCurrentLanguageCode();
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Each file as a "files" form part, for the log uploads. */
    public static List<MultipartBody.Part> filesToMultipartBodyParts(List<File> files) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        if (files == null) {
            return parts;
        }
        MediaType type = MediaType.parse("multipart/form-data");
        for (File file : files) {
            RequestBody body = RequestBody.create(file, type);
            parts.add(MultipartBody.Part.createFormData("files", file.getName(), body));
        }
        return parts;
    }

    /** "0A1bff" -> {0x0A, 0x1B, 0xFF}; an odd last digit is dropped. */
    public static byte[] HexString2Bytes(String hex) {
        int len = hex.length() / 2;
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** The toothbrush's Bluetooth address from its serial: the last 12 hex digits as AA:BB:CC:DD:EE:FF. */
    public static String getToothbrushAddress(String sn) {
        if (sn == null || sn.length() < 12) {
            return sn;
        }
        String hex = sn.substring(sn.length() - 12).toUpperCase();
        StringBuilder address = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            if (i > 0) {
                address.append(':');
            }
            address.append(hex, i, i + 2);
        }
        return address.toString();
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isGooglePlayServicesAvailable(Context context) {
        return isInstalled(context, GMS_PACKAGE);
    }

    /** Opens the app's page in an installed app store; false when no store can show it. */
    public static boolean toMarket(Context context, String appPackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    /** Whether the installed Alexa app is new enough for app-to-app account linking. */
    public static boolean doesAlexaAppSupportAppToApp(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(ALEXA_PACKAGE, 0);
            return info.getLongVersionCode() >= ALEXA_APP_TO_APP_MIN_VERSION;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static boolean isInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
