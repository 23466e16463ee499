package com.quadanex.cleanrobot.utils;

import android.net.ConnectivityManager;
import android.net.Network;

/**
 * Result of NetworkUtil2.connectWifi's network request: on success the process is bound to the
 * robot's Wi-Fi so its sockets go there; the caller learns the result once per request.
 */
class WifiNetworkCallback extends ConnectivityManager.NetworkCallback {
    final NetworkUtil2 networkUtil;
    final NetworkUtil2.ConnectCallback connectCallback;

    WifiNetworkCallback(NetworkUtil2 networkUtil, NetworkUtil2.ConnectCallback connectCallback) {
        this.networkUtil = networkUtil;
        this.connectCallback = connectCallback;
    }

    @Override
    public void onAvailable(Network network) {
        networkUtil.requestConnectivityManager.bindProcessToNetwork(network);
        networkUtil.connectState = 1;
        report(true);
    }

    @Override
    public void onUnavailable() {
        networkUtil.connectState = 0;
        report(false);
    }

    @Override
    public void onLost(Network network) {
        networkUtil.connectState = 0;
    }

    private void report(boolean connected) {
        if (networkUtil.networkRequested) {
            networkUtil.networkRequested = false;
            if (connectCallback != null) {
                connectCallback.onResult(connected);
            }
        }
    }
}
