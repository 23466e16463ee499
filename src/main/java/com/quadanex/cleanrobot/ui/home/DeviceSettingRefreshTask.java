/*
 * Runnable that calls the device-setting screen's loadSettings each time it runs.
 */
package com.quadanex.cleanrobot.ui.home;

class DeviceSettingRefreshTask implements Runnable {
    final ActivityDeviceSetting deviceSetting;

    DeviceSettingRefreshTask(ActivityDeviceSetting setting) {
        this.deviceSetting = setting;
    }

    @Override
    public void run() {
        this.deviceSetting.loadSettings();
    }
}
