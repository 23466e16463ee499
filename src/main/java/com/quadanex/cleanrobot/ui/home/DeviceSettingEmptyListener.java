/*
 * Click listener for the device-setting screen whose onClick does nothing.
 */
package com.quadanex.cleanrobot.ui.home;

import android.view.View;

class DeviceSettingEmptyListener implements View.OnClickListener {
    final ActivityDeviceSetting deviceSetting;

    DeviceSettingEmptyListener(ActivityDeviceSetting setting) {
        this.deviceSetting = setting;
    }

    @Override
    public void onClick(View v) {

    }
}
