/*
 * Listens for connectivity broadcasts and reads the current network type. Only when that type
 * differs from the last one seen does it schedule a delayed resend of stored logs and pass the new
 * status, SSID and IP address to native code. Any registered callback is told the status on every
 * connectivity broadcast, whether or not it changed.
 */
package com.quadanex.cleanrobot.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.quadanex.cleanrobot.database.RobotHandler;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.NetworkUtil2;

public class NetChangeBroadcast extends BroadcastReceiver {
    private static final String TAG = "NetChangeBroadcast";
    private NetworkUtil2 networkUtil;
    /**
     * This is the last network type seen, starting at 0, so a first reading of 0 triggers neither
     * the native update nor the resend.
     */
    private int netStatus = 0;
    private NetChangeCallback listener;


    public void setListener(NetChangeCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger2.info(TAG, "onReceive -> action : " + action);
        if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
            // The helper is created from the first receiving context and reused afterwards.
            if (networkUtil == null)
                networkUtil = new NetworkUtil2(context);
            int tempNetStatus = networkUtil.getNetworkType();
            if (netStatus != tempNetStatus) {
                netStatus = tempNetStatus;
                RobotHandler.getInstance(context).scheduleUpload();
                NativeCaller.SetNetStatus(netStatus, networkUtil.getCurrentSsid(), NetworkUtil2.intToIp(networkUtil.getIpAddress()));
                Logger2.info(TAG, "SetNetStatus : " + netStatus);
            }

            if (listener != null)
                listener.onNetChange(netStatus);
        }
    }

    public interface NetChangeCallback {
        void onNetChange(int netStatus);
    }
}
