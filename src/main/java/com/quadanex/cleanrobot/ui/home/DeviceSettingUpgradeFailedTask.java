/*
 * Runnable for a failed upgrade: refreshes the settings UI first so it shows the current state,
 * then shows the upgrade-failed toast.
 */
package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

/**
 * 设备设置 - 升级失败
 */
class DeviceSettingUpgradeFailedTask implements Runnable {
    final ActivityDeviceSetting setting;

    DeviceSettingUpgradeFailedTask(ActivityDeviceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        setting.refreshUi();
        ToastUtil2.getInstance(setting).show(setting.getString(R.string.setting_upgrade_failed));
    }
}
