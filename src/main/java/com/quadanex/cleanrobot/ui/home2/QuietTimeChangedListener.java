/*
 * Copies time picker changes into either the quiet-period start fields or the end fields of the
 * settings screen and logs which pair changed.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.widget.TimePicker;

import com.quadanex.cleanrobot.utils.Logger2;

class QuietTimeChangedListener implements TimePicker.OnTimeChangedListener {
    final ActivityDeviceSetting setting;

    QuietTimeChangedListener(ActivityDeviceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hour, int minute) {
        // isQuietStart chooses the target pair, so it must be set before the picker reports
        // changes; nothing is sent to the device here.
        if (setting.isQuietStart) {
            setting.quietStartHour = hour;
            setting.quietStartMinute = minute;
            Logger2.log(setting.TAG, "onTimeChanged start");
        } else {
            setting.quietEndHour = hour;
            setting.quietEndMinute = minute;
            Logger2.log(setting.TAG, "onTimeChanged end");
        }
    }
}
