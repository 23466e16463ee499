package com.aliyun.iot.ilop.demo.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** The phone's Wi-Fi: the network it is on, scans, and joining a network. */
@SuppressWarnings("deprecation")
public class WifiFunction {
    public interface OnWifiFunctionListener {
        void onConnectFinish(String ssid, boolean isSuccess);
    }

    /** Security of a network to join: none, WEP or WPA. */
    public static final int TYPE_NO_PASSWORD = 1;
    public static final int TYPE_WEP = 2;
    public static final int TYPE_WPA = 3;

    private final WifiManager mWifiManager;
    private OnWifiFunctionListener mListener;

    public WifiFunction(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void setOnClickListener(OnWifiFunctionListener listener) {
        mListener = listener;
    }

    /** SSID of the network the phone is on, in quotes as Android gives it; null without Wi-Fi. */
    public String getConnectionWifi() {
        WifiInfo info = mWifiManager.getConnectionInfo();
        return info == null ? null : info.getSSID();
    }

    public boolean startScanWifi() {
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
        return mWifiManager.startScan();
    }

    public List<ScanResult> getCurrentWifiScanResultMy() {
        List<ScanResult> results = mWifiManager.getScanResults();
        return results == null ? new ArrayList<ScanResult>() : results;
    }

    /** Joins the network; the listener hears on the main thread whether Android took it. */
    public void connect(final String ssid, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (type == TYPE_WEP) {
            config.wepKeys[0] = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == TYPE_WPA) {
            config.preSharedKey = "\"" + password + "\"";
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        int id = ssid == null ? -1 : mWifiManager.addNetwork(config);
        final boolean ok = id != -1 && mWifiManager.enableNetwork(id, true);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener != null) {
                mListener.onConnectFinish(ssid, ok);
            }
        });
    }
}
