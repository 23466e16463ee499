/*
 * Flips the quiet switch and saves the new state under quietEnable in the cleanRobot preferences,
 * 1 for on and 0 for off, so the stored flag matches the switch after each run.
 */
package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.utils.SpUtil;

/**
 * 设备设置 - 免打扰切换
 */
class DeviceSettingQuietToggleTask implements Runnable {
    final ActivityDeviceSetting setting;

    DeviceSettingQuietToggleTask(ActivityDeviceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        int quietFlag;
        if (setting.quietSwitch.isChecked()) {
            setting.quietSwitch.setChecked(false);
            quietFlag = 0;
        } else {
            setting.quietSwitch.setChecked(true);
            quietFlag = 1;
        }
        SpUtil.putInt(setting.mContext, "cleanRobot", "quietEnable", quietFlag);
    }
}
