package com.quadanex.cleanrobot.ui.device;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Hand connection: the user joined the robot's hotspot in the system settings. Emits 0 and sends
 * the Wi-Fi data to the robot when the phone is on a hotspot with the device prefix, else -1.
 */
class QrCodeConnectSubscriber implements ObservableOnSubscribe<Integer> {
    final ActivityDeviceConnect activity;

    QrCodeConnectSubscriber(ActivityDeviceConnect activity) {
        this.activity = activity;
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> e) throws Exception {
        String ssid = activity.wifiHelper.getCurrentSsid();
        if (!ssid.startsWith(activity.ssidPrefix)) {
            e.onNext(-1);
            e.onComplete();
            return;
        }
        e.onNext(0);
        activity.startApConfig();
        e.onComplete();
    }
}
