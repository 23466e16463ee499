/*
 * Reacts to the settings response stored in setting.mResponse: result 0 counts as success and
 * shows the restart dialog plus a success toast, while any other result shows set-failed.
 */
package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

/**
 * 设备设置 - 设置结果
 */
class DeviceSettingSetResultTask2 implements Runnable {
    final ActivityDeviceSetting setting;

    DeviceSettingSetResultTask2(ActivityDeviceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        if (setting.mResponse.getResult() == 0) {
            setting.showRestartDialog();
            ToastUtil2.getInstance(setting).show(setting.getString(R.string.set_success));
        } else {
            ToastUtil2.getInstance(setting.mContext).show(setting.getString(R.string.set_failed));
        }
    }
}
