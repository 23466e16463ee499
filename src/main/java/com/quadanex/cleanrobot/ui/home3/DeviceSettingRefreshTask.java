/*
 * Calls refreshSettings on the device settings activity when run, so the refresh can be posted as
 * a task.
 */
package com.quadanex.cleanrobot.ui.home3;

class DeviceSettingRefreshTask implements Runnable {
    final ActivityDeviceSetting settingActivity;

    DeviceSettingRefreshTask(ActivityDeviceSetting setting) {
        settingActivity = setting;
    }

    @Override
    public void run() {
        settingActivity.refreshSettings();
    }
}
