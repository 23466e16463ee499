/*
 * After a successful factory reset, shows a toast and reloads the settings screen by starting a
 * new ActivityDeviceSetting and finishing this one.
 */
package com.quadanex.cleanrobot.ui.home;

import android.content.Intent;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

/**
 * 设备设置 - 恢复出厂设置确认
 */
class DeviceSettingResetOkTask implements Runnable {
    final ActivityDeviceSetting setting;

    DeviceSettingResetOkTask(ActivityDeviceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(setting).show(setting.getString(R.string.setting_reset_ok));
        Intent intent = new Intent(setting.mContext, ActivityDeviceSetting.class);
        setting.startActivity(intent);
        setting.finish();
        // Zero animation ids suppress the transition, so the swap looks like an in-place reload.
        setting.overridePendingTransition(0, 0);
    }
}
