/*
 * Click listener that sends command 3034 with no parameters, using the device-setting screen as
 * the caller.
 */
package com.quadanex.cleanrobot.ui.home;

import android.view.View;

import com.quadanex.cleanrobot.nativecaller.NativeCallerManager;

class DeviceSettingQueryListener implements View.OnClickListener {
    final ActivityDeviceSetting deviceSetting;

    DeviceSettingQueryListener(ActivityDeviceSetting setting) {
        this.deviceSetting = setting;
    }

    @Override
    public void onClick(View v) {
        NativeCallerManager.getInstance().sendCommand(deviceSetting, 3034, null);
    }
}
