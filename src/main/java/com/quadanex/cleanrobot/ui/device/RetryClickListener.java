/*
 * Click handler that opens the manual connect dialog on the owning ActivityDeviceConnect.
 */
package com.quadanex.cleanrobot.ui.device;

import android.view.View;

/**
 * 手动连接
 */
class RetryClickListener implements View.OnClickListener {
    final ActivityDeviceConnect activity;

    RetryClickListener(ActivityDeviceConnect activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showManualConnectDialog();
    }
}
