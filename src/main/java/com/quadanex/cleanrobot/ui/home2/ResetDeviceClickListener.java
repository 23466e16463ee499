package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

import com.quadanex.cleanrobot.nativecaller.NativeCallerManager;

/** Confirm button of the reset dialog: asks the robot for a factory reset (its reply is 3504). */
class ResetDeviceClickListener implements View.OnClickListener {
    final ActivityDeviceSetting deviceSetting;

    ResetDeviceClickListener(ActivityDeviceSetting deviceSetting) {
        this.deviceSetting = deviceSetting;
    }

    @Override
    public void onClick(View v) {
        NativeCallerManager.getInstance().sendCommand(deviceSetting, 3504, null);
    }
}
