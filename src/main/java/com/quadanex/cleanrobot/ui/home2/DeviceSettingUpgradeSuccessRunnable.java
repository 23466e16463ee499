/*
 * Ends the wait for the device after an upgrade: awaitingDeviceSync is set to false before the
 * setting_upgrade_success toast is shown.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class DeviceSettingUpgradeSuccessRunnable implements Runnable {
    final ActivityDeviceSetting activity;

    DeviceSettingUpgradeSuccessRunnable(ActivityDeviceSetting activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.awaitingDeviceSync = false;
        ToastUtil2.getInstance(this.activity).show(this.activity.getString(R.string.setting_upgrade_success));
    }
}
