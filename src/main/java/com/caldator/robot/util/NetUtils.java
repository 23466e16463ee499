/*
 * Reads the active network from ConnectivityManager and classifies it. getNetworkState maps it to
 * one of the NETWORK_ constants, and mobileGeneration sorts mobile subtypes into generations.
 * getNetworkWifiLevel turns the current Wi-Fi RSSI into a level from 1 to 5 through wifiLevel.
 * Both connectivity queries go through activeInfo, whose null result (no service or no active
 * network) counts as no network.
 */
package com.caldator.robot.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * Network kind and Wi-Fi signal level for the network banner.
 */
public class NetUtils {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;

    /** Whether a network is connected. */
    public static boolean isNetSystemUsable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    /** 0 none, 1 Wi-Fi, 2/3/4 mobile 2G/3G/4G (newer mobile generations count as 4). */
    public static int getNetworkState(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // Connected networks that are neither Wi-Fi nor mobile, such as Ethernet, are reported as
        // no network.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_NONE;
        }
        // For a mobile network, getSubtype gives a TelephonyManager.NETWORK_TYPE_ value, which is
        // sorted into 2G, 3G or 4G below.
        return mobileGeneration(info.getSubtype());
    }

    static int mobileGeneration(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NETWORK_3G;
            // LTE, NR, NETWORK_TYPE_UNKNOWN and any other unlisted subtype land here and count as
            // 4.
            default:
                return NETWORK_4G;
        }
    }

    /** Wi-Fi signal level from 1 (best) to 5 (worst). */
    public static int getNetworkWifiLevel(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        // With no connection info, the RSSI of -127 gives level 5, the worst.
        return wifiLevel(info == null ? -127 : info.getRssi());
    }

    /** RSSI in dBm to level: above -50 is 1, above -70 is 2, above -80 is 3, above -100 is 4, else 5. */
    static int wifiLevel(int rssi) {
        // The thresholds are strict: -50 dBm gives 2, -65 gives 2, -85 gives 4 and -100 gives 5.
        if (rssi > -50) {
            return 1;
        } else if (rssi > -70) {
            return 2;
        } else if (rssi > -80) {
            return 3;
        } else if (rssi > -100) {
            return 4;
        }
        return 5;
    }

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
