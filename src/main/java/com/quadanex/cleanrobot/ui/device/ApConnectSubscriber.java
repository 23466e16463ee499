package com.quadanex.cleanrobot.ui.device;

import android.net.wifi.ScanResult;
import android.os.Build;
import android.text.TextUtils;

import com.quadanex.cleanrobot.utils.Logger2;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Joins the phone to the robot's open hotspot and emits 0 once on it, -1 if that fails. From
 * Android 10 the system joins through a network request; before it the network is added and the
 * phone is watched for up to JOIN_WAIT_SECONDS to come onto it.
 */
class ApConnectSubscriber implements ObservableOnSubscribe<Integer> {
    private static final int JOIN_WAIT_SECONDS = 15;
    final ActivityDeviceConnect activity;
    final ScanResult apInfo;
    final String ssid;

    ApConnectSubscriber(ActivityDeviceConnect activity, ScanResult apInfo, String ssid) {
        this.activity = activity;
        this.apInfo = apInfo;
        this.ssid = ssid;
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> e) throws Exception {
        Logger2.info("ActivityDeviceConnect", "connect ap : " + ssid);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity.wifiHelper.connectWifi(activity, apInfo, isConnect -> {
                if (!e.isDisposed()) {
                    e.onNext(isConnect ? 0 : -1);
                    e.onComplete();
                }
            });
            return;
        }
        boolean enabled = activity.wifiHelper.addAndEnableNetwork(activity.wifiHelper.createWifiConfiguration(ssid));
        for (int i = 0; enabled && i < JOIN_WAIT_SECONDS && !activity.destroyed; i++) {
            if (TextUtils.equals(ssid, activity.wifiHelper.getCurrentSsid())) {
                e.onNext(0);
                e.onComplete();
                return;
            }
            activity.sleepMs(1000);
        }
        e.onNext(-1);
        e.onComplete();
    }
}
