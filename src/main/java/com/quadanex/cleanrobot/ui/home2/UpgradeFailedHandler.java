/*
 * Treats message 1 as an upgrade failure: it clears awaitingDeviceSync, hides the loading view and
 * shows a failure toast. Messages with any other what value are ignored.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.os.Handler;
import android.os.Message;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

/**
 * 升级失败处理
 */
class UpgradeFailedHandler extends Handler {
    final ActivityDeviceSetting deviceSetting;

    UpgradeFailedHandler(ActivityDeviceSetting setting) {
        deviceSetting = setting;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1) {
            deviceSetting.awaitingDeviceSync = false;
            deviceSetting.dismissLoading();
            ToastUtil2.getInstance(deviceSetting).show(deviceSetting.getString(R.string.setting_upgrade_failed));
        }
    }
}
