/*
 * Generic in the Wi-Fi results type T; resuitRobot passes a single ScanResult, and network
 * availability has its own two callbacks.
 */
package com.caldator.robot.view.uiview;

import android.net.wifi.ScanResult;

/**
 * Wi-Fi preparation before binding.
 */
public interface PrepareWifiView<T> extends BaseView {
    void networkAvailable();

    void networkNotAvailable();

    void resultWifiSucceed(T results);

    void resuitRobot(ScanResult result);
}
