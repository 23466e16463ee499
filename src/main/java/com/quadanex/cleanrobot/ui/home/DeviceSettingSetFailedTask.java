/*
 * Runnable that only shows the generic set-failed toast, with the settings activity as both
 * context and string source.
 */
package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

/**
 * 设备设置 - 设置失败
 */
class DeviceSettingSetFailedTask implements Runnable {
    final ActivityDeviceSetting setting;

    DeviceSettingSetFailedTask(ActivityDeviceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(setting).show(setting.getString(R.string.set_failed));
    }
}
