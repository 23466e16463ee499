package com.caldator.robot.view.uiview;

import android.net.wifi.ScanResult;

import java.util.List;

/**
 * Wi-Fi preparation before binding.
 */
public interface PrepareWifiView extends BaseView {
    void networkAvailable();

    void networkNotAvailable();

    void resultWifiSucceed(List<ScanResult> results);

    void resuitRobot(ScanResult result);
}
