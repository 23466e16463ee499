/*
 * Runnable that shows a non-cancelable note dialog saying the upgrade succeeded. Its OK button
 * passes the stored DeviceInfo to the activity's upgradeCallback.
 */
package com.quadanex.cleanrobot.ui;

import android.view.View;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.ui.home.CommonDialog;
import com.quadanex.robotsdk.conn.rsp.DeviceInfo;

class UpgradeSuccessTask implements Runnable {
    final BaseActivity activity;
    final DeviceInfo deviceInfo;

    UpgradeSuccessTask(BaseActivity activity, DeviceInfo deviceInfo) {
        this.activity = activity;
        this.deviceInfo = deviceInfo;
    }

    /**
     * The clicked view is ignored, and only the device info is forwarded.
     */
    private void onConfirmClick(DeviceInfo info, View view) {
        this.activity.upgradeCallback(info);
    }

    @Override
    public void run() {

        CommonDialog commonDialog = new CommonDialog(this.activity).build();
        commonDialog.setTitle(this.activity.getString(R.string.note)).setCancelable(false)
                .setMessage(this.activity.getString(R.string.setting_upgrade_success))
                .setPositiveButton(this.activity.getString(R.string.ok),
                        view -> onConfirmClick(this.deviceInfo, view));
        // A new dialog is built on every run, but it is shown only while the activity is not
        // finishing.
        if (!this.activity.isFinishing() && !commonDialog.isShowing()) {
            commonDialog.show();
        }
    }
}
