/*
 * Click listener that always calls setQuietMode(true), whatever the current quiet-mode state is.
 */
package com.quadanex.cleanrobot.ui.home;

import android.view.View;

class DeviceSettingToggleListener implements View.OnClickListener {
    final ActivityDeviceSetting deviceSetting;

    DeviceSettingToggleListener(ActivityDeviceSetting setting) {
        this.deviceSetting = setting;
    }

    @Override
    public void onClick(View v) {
        this.deviceSetting.setQuietMode(true);
    }
}
