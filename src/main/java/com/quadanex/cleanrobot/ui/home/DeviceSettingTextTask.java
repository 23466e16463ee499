package com.quadanex.cleanrobot.ui.home;

/**
 * Runnable that writes formatTimeZone(value) into the device-setting screen's time-zone label.
 */
class DeviceSettingTextTask implements Runnable {
    final ActivityDeviceSetting deviceSetting;
    final int value;

    DeviceSettingTextTask(ActivityDeviceSetting setting, int value) {
        this.deviceSetting = setting;
        this.value = value;
    }

    @Override
    public void run() {
        this.deviceSetting.timeZoneText.setText(this.deviceSetting.formatTimeZone(value));
    }
}
