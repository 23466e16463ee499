/*
 * Asks its ActivityDeviceSetting to redraw the shown settings by calling refreshSettings when run.
 */
package com.quadanex.cleanrobot.ui.home2;

class DeviceSettingRefreshRunnable implements Runnable {
    final ActivityDeviceSetting activity;

    DeviceSettingRefreshRunnable(ActivityDeviceSetting activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.refreshSettings();
    }
}
