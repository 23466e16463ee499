/*
 * Opens the update dialog and sets awaitingDeviceSync before sending command 3023. The flag is
 * therefore already true when any reply to that command arrives.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

import com.quadanex.cleanrobot.nativecaller.NativeCallerManager;

class SettingActionClickListener implements View.OnClickListener {
    final ActivityDeviceSetting deviceSetting;

    SettingActionClickListener(ActivityDeviceSetting deviceSetting) {
        this.deviceSetting = deviceSetting;
    }

    @Override
    public void onClick(View v) {
        deviceSetting.showUpdateDialog();

        deviceSetting.awaitingDeviceSync = true;
        NativeCallerManager.getInstance().sendCommand(deviceSetting, 3023, null);
    }
}
