/*
 * Handler callback for upgrade messages: on what 1 it clears isForeground, refreshes the UI and
 * shows the upgrade-failed toast; other messages are left untouched.
 */
package com.quadanex.cleanrobot.ui.home;

import android.os.Handler;
import android.os.Message;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

/**
 * 设备设置 - 升级处理
 */
class DeviceSettingUpgradeHandler implements Handler.Callback {
    final ActivityDeviceSetting setting;

    DeviceSettingUpgradeHandler(ActivityDeviceSetting setting) {
        this.setting = setting;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            setting.isForeground = false;
            setting.refreshUi();// 升级失败
            ToastUtil2.getInstance(setting).show(setting.getString(R.string.setting_upgrade_failed));
        }
        // Returning false lets the Handler's own handleMessage still run after this callback, for
        // every message including what 1.
        return false;
    }
}
