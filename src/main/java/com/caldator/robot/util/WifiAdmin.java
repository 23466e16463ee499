/*
 * Wraps the system WifiManager in one lazily created instance bound to the application context.
 * During binding a caller first drops the current network with disconnectCurrentNetwork, then
 * joins another with addNetWork. addNetWork builds the configuration through createConfig,
 * registers it and switches to it.
 */
package com.caldator.robot.util;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Switches the phone's Wi-Fi during binding: leaves the robot's hotspot and joins a network.
 */
public class WifiAdmin {
    /** Security types of {@link #addNetWork}. */
    public static final int TYPE_NO_PASSWORD = 0;
    public static final int TYPE_WPA = 1;
    public static final int TYPE_WEP = 2;

    private static WifiAdmin instance;
    private final WifiManager wifiManager;

    private WifiAdmin(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized WifiAdmin getInstance(Context context) {
        if (instance == null) {
            instance = new WifiAdmin(context);
        }
        return instance;
    }

    /** Leaves the network the phone is on now. */
    public void disconnectCurrentNetwork() {
        WifiInfo info = wifiManager.getConnectionInfo();
        // A network id of -1 means no saved network is in use. Disabling the current network keeps
        // the phone from rejoining it on its own after the disconnect.
        if (info != null && info.getNetworkId() != -1) {
            wifiManager.disableNetwork(info.getNetworkId());
        }
        wifiManager.disconnect();
    }

    /** Joins the network ssid with the password, of the given security type; false if it can't. */
    public boolean addNetWork(String ssid, String password, int type) {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        int netId = wifiManager.addNetwork(createConfig(ssid, password, type));
        if (netId == -1) {
            return false;
        }
        // Passing true to enableNetwork turns the other saved networks off. reconnect runs only if
        // that succeeds, and either call failing makes the result false.
        return wifiManager.enableNetwork(netId, true) && wifiManager.reconnect();
    }

    static WifiConfiguration createConfig(String ssid, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        // Android takes ASCII SSIDs and passwords in double quotes, so MyNet becomes "MyNet".
        config.SSID = "\"" + ssid + "\"";
        // A null or empty password makes the network open whatever type was asked for, and any
        // type other than open or WEP is treated as WPA.
        if (type == TYPE_NO_PASSWORD || password == null || password.isEmpty()) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == TYPE_WEP) {
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        return config;
    }
}
