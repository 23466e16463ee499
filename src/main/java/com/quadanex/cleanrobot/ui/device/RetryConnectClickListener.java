/*
 * Restarts the device search on its connect screen by passing 60 to scanForDevice on every click.
 */
package com.quadanex.cleanrobot.ui.device;

import android.view.View;

/**
 * Hotspot list: retry scans again.
 */
class RetryConnectClickListener implements View.OnClickListener {
    final ActivityDeviceConnect activity;

    RetryConnectClickListener(ActivityDeviceConnect activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.scanForDevice(60);
    }
}
