/*
 * Runnable for a finished upgrade: clears setting.isForeground, the same flag the failure message
 * clears, then shows the upgrade-success toast.
 */
package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

/**
 * 设备设置 - 升级成功
 */
class DeviceSettingUpgradeSuccessTask implements Runnable {
    final ActivityDeviceSetting setting;

    DeviceSettingUpgradeSuccessTask(ActivityDeviceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        setting.isForeground = false;
        ToastUtil2.getInstance(setting).show(setting.getString(R.string.setting_upgrade_success));
    }
}
