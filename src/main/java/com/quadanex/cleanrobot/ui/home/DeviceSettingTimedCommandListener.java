package com.quadanex.cleanrobot.ui.home;

import android.view.View;

import com.quadanex.cleanrobot.nativecaller.NativeCallerManager;

import java.util.List;

/**
 * On click sends command 3029 with three parameters: the current time in whole seconds, the stored
 * value, and "true".
 */
class DeviceSettingTimedCommandListener implements View.OnClickListener {
    final ActivityDeviceSetting deviceSetting;
    final int value;

    DeviceSettingTimedCommandListener(ActivityDeviceSetting setting, int value) {
        this.deviceSetting = setting;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        List list = NativeCallerManager.getInstance().newParamList();
        // Integer division drops the milliseconds, so 1,234,567 ms becomes "1234".
        list.add(String.valueOf(System.currentTimeMillis() / 1000));
        list.add(String.valueOf(value));
        list.add("true");
        NativeCallerManager.getInstance().sendCommand(deviceSetting, 3029, list);
    }
}
