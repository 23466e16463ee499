/*
 * Sets the auto-upgrade switch from a received value and saves that value, unchanged, under
 * "cleanRobot"/"autoInstall".
 */
package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.utils.SpUtil;

class DeviceSettingAutoInstallTask implements Runnable {
    final ActivityDeviceSetting deviceSetting;
    final int autoInstall;

    DeviceSettingAutoInstallTask(ActivityDeviceSetting setting, int autoInstall) {
        this.deviceSetting = setting;
        this.autoInstall = autoInstall;
    }

    @Override
    public void run() {
        // Any positive value turns the switch on, but the raw number is stored, so 2 is saved as 2
        // rather than 1.
        this.deviceSetting.autoUpgradeSwitch.setChecked(autoInstall > 0);
        SpUtil.putInt(this.deviceSetting.mContext, "cleanRobot", "autoInstall", autoInstall);
    }
}
