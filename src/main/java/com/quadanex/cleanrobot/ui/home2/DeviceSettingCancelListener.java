package com.quadanex.cleanrobot.ui.home2;

import android.content.DialogInterface;

class DeviceSettingCancelListener implements DialogInterface.OnCancelListener {
    final ActivityDeviceSetting deviceSetting;

    DeviceSettingCancelListener(ActivityDeviceSetting setting) {
        deviceSetting = setting;
    }
    /**
     * Cancel resets pendingAction to 0, detaches the time listener and puts back the time the
     * picker opened with. The dismiss path instead sets 7 and sends a request.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        deviceSetting.pendingAction = 0;
        deviceSetting.timePicker.setOnTimeChangedListener(null);
        new QuietTimeChangedListener(deviceSetting).onTimeChanged(deviceSetting.timePicker,
                deviceSetting.pickerOldHour, deviceSetting.pickerOldMinute);
    }
}
