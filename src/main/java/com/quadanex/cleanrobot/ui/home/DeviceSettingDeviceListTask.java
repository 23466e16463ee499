/*
 * Runnable that asks the native layer for the device list of ServerConfig.userId, reading the id
 * when the task runs rather than when it is built.
 */
package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.ServerConfig;

/**
 * 设备设置 - 获取设备列表
 */
class DeviceSettingDeviceListTask implements Runnable {
    final ActivityDeviceSetting setting;

    DeviceSettingDeviceListTask(ActivityDeviceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        NativeCaller.UserGetDeviceLists(ServerConfig.userId);
    }
}
