/*
 * Click listener that sends command 3034 with no parameters through NativeCallerManager, passing
 * the setting screen; it shows no dialog of its own.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

import com.quadanex.cleanrobot.nativecaller.NativeCallerManager;

class SettingCommandClickListener implements View.OnClickListener {
    final ActivityDeviceSetting deviceSetting;

    SettingCommandClickListener(ActivityDeviceSetting deviceSetting) {
        this.deviceSetting = deviceSetting;
    }

    @Override
    public void onClick(View v) {
        NativeCallerManager.getInstance().sendCommand(deviceSetting, 3034, null);
    }
}
