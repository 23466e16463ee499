/*
 * Writes the time-zone label by filling the activity's timeZoneText with formatTimeZone applied to
 * the value captured at construction.
 */
package com.quadanex.cleanrobot.ui.home2;

class DeviceSettingLabelRunnable implements Runnable {
    final ActivityDeviceSetting activity;
    final int value;

    DeviceSettingLabelRunnable(ActivityDeviceSetting activity, int value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void run() {
        this.activity.timeZoneText.setText(this.activity.formatTimeZone(this.value));
    }
}
