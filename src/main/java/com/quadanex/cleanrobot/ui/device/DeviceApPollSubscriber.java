package com.quadanex.cleanrobot.ui.device;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Scans for the robot's hotspot (SSID with the device prefix) on an io thread and emits how many
 * were found: 0 when none showed within SCAN_TIMES scans. After the first empty scan Wi-Fi is
 * restarted once so the next scan is fresh.
 */
class DeviceApPollSubscriber implements ObservableOnSubscribe<Integer> {
    private static final int SCAN_TIMES = 10;
    final ActivityDeviceConnect activity;

    DeviceApPollSubscriber(ActivityDeviceConnect activity) {
        this.activity = activity;
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> e) throws Exception {
        int count = 0;
        for (int i = 0; i < SCAN_TIMES && !activity.destroyed && !e.isDisposed(); i++) {
            count = activity.scanDeviceAps();
            if (count > 0) {
                break;
            }
            if (i == 0) {
                activity.toggleWifiForScan();
            }
        }
        e.onNext(count);
        e.onComplete();
    }
}
