/*
 * Wraps the connectivity and Wi-Fi system services to report the current network, scan for Wi-Fi,
 * and join a network. getCurrentSsid refreshes the cached connectionInfo that getIpAddress reads,
 * so it must run first for a fresh IP. There are two ways to join. connectWifi makes a per-network
 * request through ConnectivityManager, which releaseNetworkCallback later undoes.
 * addAndEnableNetwork, with createWifiConfiguration and enableNetworkById, uses the
 * saved-configuration API of WifiManager.
 */
package com.quadanex.cleanrobot.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.MacAddress;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public class NetworkUtil2 {
    private ConnectivityManager connectivityManager;
    private WifiManager wifiManager;
    /**
     * Cached by getCurrentSsid; stays null until that method runs, and getIpAddress then returns
     * 0.
     */
    private WifiInfo connectionInfo;
    /**
     * Set by connectWifi; releaseNetworkCallback checks it for null so it acts only after a
     * request was made.
     */
    ConnectivityManager requestConnectivityManager;
    ConnectivityManager.NetworkCallback networkCallback;

    boolean networkRequested = true;
    int connectState = 0;

    public NetworkUtil2(Context context) {
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

    }

    /**
     * 获取当前 Wifi 信息
     *
     * @return 当前 Wifi SSID
     */
    public String getCurrentSsid() {
        // Refreshes the shared cache on every call, even when Wi-Fi is off.
        this.connectionInfo = this.wifiManager.getConnectionInfo();
        int state = this.wifiManager.getWifiState();
        String ssid = "";
        if (state == WifiManager.WIFI_STATE_ENABLED) {
            String tempSsid = this.connectionInfo == null ? "" : this.connectionInfo.getSSID();
            // WifiInfo returns a UTF-8 SSID wrapped in double quotes; dropping the first and last
            // characters turns "\"Home\"" into "Home".
            if (tempSsid.contains("\"")) {
                tempSsid = tempSsid.substring(1, tempSsid.length() - 1).trim();
            }
            // The platform's "<unknown ssid>" marker, shown when no SSID is available, is reported
            // as an empty string.
            if (!TextUtils.equals(tempSsid, "<unknown ssid>")) {
                ssid = tempSsid;
            }
        }
        return ssid;
    }

    /**
     * 获取扫描到的所有 Wifi
     *
     * @return 扫描到所有 Wifi
     */
    public List<ScanResult> getScanResults() {
        List<ScanResult> results = this.wifiManager.getScanResults();
        Logger2.info("NetworkUtil", "getScanResult : " + results);
        return results;
    }

    /**
     * 开始 wifi 扫描
     */
    public void startScan() {
        Logger2.info("NetworkUtil", "startScan");
        wifiManager.startScan();
    }

    /**
     * 释放 NetWorkCallback 请求
     */
    public void releaseNetworkCallback() {
        if (requestConnectivityManager != null) {
            Log.i("NetworkUtil", "unregisterNetworkCallback: ");
            requestConnectivityManager.bindProcessToNetwork(null);
            requestConnectivityManager.unregisterNetworkCallback(networkCallback);
        }
    }

    public static String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    /**
     * Depends on the last getCurrentSsid call; it does not query WifiManager itself.
     */
    public int getIpAddress() {
        return this.connectionInfo == null ? 0 : this.connectionInfo.getIpAddress();
    }

    /**
     * 连接 WIFI
     *
     * @param context         上下文
     * @param scanResult      需要连接的 Wifi
     * @param connectCallback Wifi 连接状态回调
     */
    public void connectWifi(Context context, ScanResult scanResult, ConnectCallback connectCallback) {
        // Tries to switch Wi-Fi on directly; if it is still off afterwards, the system
        // connectivity panel is opened so the user can do it.
        if (!this.wifiManager.isWifiEnabled()) {
            this.wifiManager.setWifiEnabled(true);
        }
        if (!wifiManager.isWifiEnabled()) {
            Log.i("NetworkUtil", "\u7528\u6237\u9700\u8981\u6253\u5f00wifi\u5f00\u5173");
            context.startActivity(new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY));
        }

        // Matching both SSID and BSSID limits the request to that single access point from the
        // scan result.
        WifiNetworkSpecifier wifiNetworkSpecifier = new WifiNetworkSpecifier.Builder()
                .setSsid(scanResult.SSID)
                .setBssid(MacAddress.fromString(scanResult.BSSID))
                .build();
        // The request drops INTERNET and several other default capabilities, so a Wi-Fi network
        // without internet access, metered, roaming or congested can still satisfy it. The
        // specifier then picks the exact network.
        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_FOREGROUND)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_CONGESTED)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING)
                .setNetworkSpecifier(wifiNetworkSpecifier)
                .build();
        requestConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // WifiNetworkCallback receives this instance and the caller's callback and reports the
        // outcome through onResult.
        networkRequested = true;
        networkCallback = new WifiNetworkCallback(this, connectCallback);
        if (requestConnectivityManager != null) {
            requestConnectivityManager.requestNetwork(networkRequest, networkCallback);
        }
    }


    /**
     * 获取当前手机 网络信息
     *
     * @return 当前网络类型
     */
    public int getNetworkType() {
        NetworkInfo networkInfo;
        // Returns 0 for no connection, 1 for mobile or other, and 2 for Wi-Fi. On API 23 and above
        // the active Network is preferred.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            Network activeNetWork = connectivityManager.getActiveNetwork();
            if (activeNetWork != null) {//连接网络
                Logger2.info("NetworkUtil", "network : "+activeNetWork.toString());
                networkInfo = connectivityManager.getNetworkInfo(activeNetWork);
            }else{
                // When no active Network object exists, this falls back to the older
                // active-NetworkInfo query.
                networkInfo = connectivityManager.getActiveNetworkInfo();
                Logger2.info("NetworkUtil", "network is null ! getActiveNetworkInfo" + networkInfo);
            }
        } else {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }
        if (networkInfo == null) {
            Logger2.info("NetworkUtil", "networkInfo is null !");
            return 0;
        } else {
            Logger2.info("NetworkUtil", "networkInfo : " + networkInfo.toString());
            NetworkInfo.State state = networkInfo.getState();
            // A network that exists but is still connecting or disconnected counts as no network.
            if (!networkInfo.isConnected()) {
                Logger2.info("NetworkUtil", "Network state = " + state);
                return 0;
            }
            Logger2.info("NetworkUtil", "networkInfo.getType() : " + networkInfo.getType());
            return mapNetworkType(networkInfo.getType());
        }
    }

    /**
     * 映射返回的网络类型
     *
     * @param type ConnectivityManager 定义的网络类型
     * @return 0：无网络 1：移动网络 2：WiFi
     */
    private int mapNetworkType(int type) {
        switch (type) {
            case ConnectivityManager.TYPE_NONE:
                return 0;
            case ConnectivityManager.TYPE_WIFI:
                return 2;
            case ConnectivityManager.TYPE_MOBILE:
                return 1;
            // 17 ConnectivityManager.TYPE_VPN
            case 17:
                // For a VPN the underlying link is judged by the SSID: a non-empty SSID means
                // Wi-Fi (2), otherwise mobile (1).
                String currentSsid = getCurrentSsid();
                if (TextUtils.isEmpty(currentSsid)) {
                    return 1;
                } else {
                    return 2;
                }
            // Any other transport, such as Ethernet or Bluetooth, is reported as mobile (1).
            default:
                return 1;
        }
    }


    /**
     * Returns the networkId of the first saved configuration whose SSID matches exactly, or -1
     * when the list is null, empty or has no match.
     */
    private int getNetworkIdBySsid(String ssid) {
        List<WifiConfiguration> existingConfigs = wifiManager.getConfiguredNetworks();
        if (existingConfigs == null || existingConfigs.isEmpty()) {
            return -1;
        }
        for (WifiConfiguration existingConfig : existingConfigs) {
            // Saved SSIDs carry quotes, so callers pass the quoted form that
            // createWifiConfiguration builds.
            if (TextUtils.equals(existingConfig.SSID, ssid)) {
                return existingConfig.networkId;
            }
        }
        return -1;
    }

    /**
     * 添加并启用指定 SSID 的网络配置
     *
     * @param wifiConfiguration 指定 WIFI 的配置
     * @return 成功标识
     */
    @SuppressLint("MissingPermission")
    public boolean addAndEnableNetwork(WifiConfiguration wifiConfiguration) {
        try {
            int networkId = wifiManager.addNetwork(wifiConfiguration);
            Logger2.info("NetworkUtil", "addNetwork Id : " + networkId);
            // addNetwork returns -1 when it cannot add the config; the id of an existing saved
            // entry with the same SSID is then used instead.
            if (networkId == -1) {
                networkId = getNetworkIdBySsid(wifiConfiguration.SSID);
                Logger2.info("NetworkUtil", "getAddedNetWorkId Id : " + networkId);
            }
            boolean saved = wifiManager.saveConfiguration();
            Logger2.info("NetworkUtil", "saveConfiguration save : " + saved);
            // Passing true asks the system to disable other networks so this one is chosen. The
            // result of this call is what the method returns; the save result is only logged.
            boolean enable = wifiManager.enableNetwork(networkId, true);
            Logger2.info("NetworkUtil", "enableNetwork enable : " + enable);
            return enable;
        } catch (Exception e) {
            Logger2.error("NetworkUtil", "addNetwork Exception : ", e);
        }
        return false;
    }

    /**
     * 使指定的网络可用
     *
     * @param networkId 连接网络的 id
     */
    @SuppressLint("MissingPermission")
    public void enableNetworkById(int networkId) {
        try {
            boolean enable = wifiManager.enableNetwork(networkId, true);
            Logger2.info("NetworkUtil", "enableNetwork enable : " + enable);
        } catch (Exception e) {
            Logger2.error("NetworkUtil", "enableNetworkId Exception:", e);
        }
    }


    /**
     * 配置需要连接的 WIFI 信息
     *
     * @param ssid 需要连接的WIFI SSID
     * @return WIFI 配置参数
     */
    public WifiConfiguration createWifiConfiguration(String ssid) {
        WifiConfiguration config = new WifiConfiguration();
        // 清空现有的所有配置项
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        // The configuration API expects the SSID in double quotes, e.g. "\"Home\"".
        config.SSID = "\"" + ssid + "\"";
        // No key management describes an open network with no password.
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        // 当 Android 系统版本小于 8.0 时，可以设置 wifiConfigWEP
        if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            config.wepKeys[0] = "\"\"";
            config.wepTxKeyIndex = 0;
        }
        return config;
    }

    /**
     * 设置 Wifi 的开关状态
     *
     * @param isEnabled 设置 Wifi 的期望状态
     */
    @SuppressLint("MissingPermission")
    public void setWifiEnabled(boolean isEnabled) {
        // Toggles only when the current state differs from the requested one, so repeated calls
        // with the same value do nothing.
        if (isEnabled && !wifiManager.isWifiEnabled()) {
            Logger2.info("NetworkUtil", "setWifiEnabled true");
            wifiManager.setWifiEnabled(true);
        } else if (!isEnabled && wifiManager.isWifiEnabled()) {
            Logger2.info("NetworkUtil", "setWifiEnabled false");
            wifiManager.setWifiEnabled(false);
        }
    }

    public interface ConnectCallback {
        /**
         * 手机连接 Wifi 结果回调
         *
         * @param isConnect 是否连接成功
         */
        void onResult(boolean isConnect);
    }
}
