/*
 * Reports the result of a settings change held in the device-setting screen's mResponse: on
 * success it sends command 3030 and shows a success toast, otherwise it shows a failure toast.
 */
package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.nativecaller.NativeCallerManager;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class DeviceSettingSetResultTask implements Runnable {
    final ActivityDeviceSetting deviceSetting;

    DeviceSettingSetResultTask(ActivityDeviceSetting setting) {
        this.deviceSetting = setting;
    }

    @Override
    public void run() {
        if(this.deviceSetting.mResponse.getResult() == 0) {
            NativeCallerManager.getInstance().sendCommand(this.deviceSetting, 3030, null);
            ToastUtil2.getInstance(this.deviceSetting).show(this.deviceSetting.getString(R.string.set_success));
        } else {
            ToastUtil2.getInstance(this.deviceSetting).show(this.deviceSetting.getString(R.string.set_failed));
        }
    }
}
