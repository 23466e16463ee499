/*
 * Runnable that asks the native layer for the user's device list, passing the server mode
 * currently set in ServerConfig when it runs.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.ServerConfig;

class DeviceListRequestTask implements Runnable {
    final ActivityDeviceSetting setting;

    DeviceListRequestTask(ActivityDeviceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        NativeCaller.UserGetDeviceLists(ServerConfig.serverMode);
    }
}
