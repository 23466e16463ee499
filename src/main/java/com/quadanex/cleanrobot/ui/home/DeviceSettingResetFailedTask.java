/*
 * Runnable that only shows the factory-reset failed toast, using the settings activity both as
 * context and for the string lookup.
 */
package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

/**
 * 设备设置 - 恢复出厂设置失败
 */
class DeviceSettingResetFailedTask implements Runnable {
    final ActivityDeviceSetting setting;

    DeviceSettingResetFailedTask(ActivityDeviceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(setting).show(setting.getString(R.string.setting_reset_failed));
    }
}
