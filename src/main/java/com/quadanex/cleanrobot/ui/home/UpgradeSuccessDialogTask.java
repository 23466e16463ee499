/*
 * Shows a non-cancelable note saying the upgrade succeeded. Pressing OK passes the device captured
 * at creation to home.upgradeCallBack.
 */
package com.quadanex.cleanrobot.ui.home;

import android.view.View;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.bean.Device;

/**
 * 描述：升级结果处理
 */
class UpgradeSuccessDialogTask implements Runnable {
    final ActivityHome home;
    final Device device;

    UpgradeSuccessDialogTask(ActivityHome home, Device device) {
        this.home = home;
        this.device = device;
    }

    @Override
    public void run() {
        // Because the dialog is non-cancelable, on API 28 and above it also needs the home
        // activity to pass the current-activity check in show(), or it is not shown.
        CommonDialog dialog = new CommonDialog(home).build()
                .setTitle(home.getString(R.string.note))
                .setCancelable(false)
                .setMessage(home.getString(R.string.setting_upgrade_success))
                .setPositiveButton(home.getString(R.string.ok), v -> onUpgradeConfirmed(device, v));

        if (!home.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /** 确认后续操作 **/
    private void onUpgradeConfirmed(Device device, View v) {
        home.upgradeCallBack(device);
    }
}
