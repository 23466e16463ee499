package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.RobotState;

/**
 * 设备设置 - 选择设备
 */
class DeviceSettingSelectedIdTask implements Runnable {
    final ActivityDeviceSetting setting;

    DeviceSettingSelectedIdTask(ActivityDeviceSetting setting) {
        this.setting = setting;
    }

    /**
     * Reads RobotState.currentRoomId when run, not when created, so later changes apply.
     */
    @Override
    public void run() {
        NativeCaller.SelectedDeviceId(RobotState.currentRoomId);
    }
}
