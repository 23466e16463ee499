/*
 * Reports whether the device currently has a connected network. The constructor looks up the
 * system services once, and isNetworkConnected reads the connectivity service each time it is
 * called, logging what it finds.
 */
package com.quadanex.robotsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.quadanex.cleanrobot.utils.Logger2;

public class NetworkUtils2 {

    private WifiManager wifiManager;
    private ConnectivityManager connectivityManager;

    public NetworkUtils2(Context context) {
        // Looked up from the application context, so the stored managers do not reference the
        // Context the caller passed in.
        connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    //当前网络是否通畅可用
    public boolean isNetworkConnected() {
        boolean result = false;
        NetworkInfo mNetworkInfo = null;
        // On API 23 and later it asks for the active Network first. If that is null, it falls back
        // to getActiveNetworkInfo, which is the only path used on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = connectivityManager.getActiveNetwork();
            if (network != null) {
                Logger2.info("NetworkUtil", "network : " + network.toString());
                mNetworkInfo = connectivityManager.getNetworkInfo(network);
            } else {
                Logger2.info("NetworkUtil", "network is null ! getActiveNetworkInfo");
                mNetworkInfo = connectivityManager.getActiveNetworkInfo();
            }
        } else {
            mNetworkInfo = connectivityManager.getActiveNetworkInfo();
        }
        // No NetworkInfo at all is treated as no connection.
        if (mNetworkInfo == null) {
            Logger2.error("NetworkUtil", "networkInfo is null !");
            return false;
        } else {
            Logger2.info("NetworkUtil", "networkInfo : " + mNetworkInfo.toString());
            // Both checks must pass, so a network whose state is CONNECTING, for example, returns
            // false.
            if (mNetworkInfo != null && mNetworkInfo.isConnected()
                    && mNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                result = true;
            }
        }
        return result;
    }


}
