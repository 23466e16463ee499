/*
 * Click handler that opens the update dialog, marks the settings screen as in the foreground, and
 * sends native command 3023 with no payload.
 */
package com.quadanex.cleanrobot.ui.home;

import android.view.View;

import com.quadanex.cleanrobot.nativecaller.NativeCallerManager;

class DeviceSettingClickListener implements android.view.View.OnClickListener {
    final ActivityDeviceSetting activity;

    DeviceSettingClickListener(ActivityDeviceSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showUpdateDialog();
        activity.isForeground = true;
        NativeCallerManager.getInstance().sendCommand(activity, 3023, null);
    }
}
