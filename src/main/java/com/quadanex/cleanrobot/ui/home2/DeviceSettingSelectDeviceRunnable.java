/*
 * Tells the native layer which device is selected by passing RobotState.currentRoomId to
 * NativeCaller.SelectedDeviceId; the shared field is read at run time, not at construction.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.RobotState;

class DeviceSettingSelectDeviceRunnable implements Runnable {
    final ActivityDeviceSetting activity;

    DeviceSettingSelectDeviceRunnable(ActivityDeviceSetting activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        NativeCaller.SelectedDeviceId(RobotState.currentRoomId);
    }
}
