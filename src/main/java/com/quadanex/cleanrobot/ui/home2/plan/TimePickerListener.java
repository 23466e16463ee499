/*
 * Copies each hour and minute change from the time picker into the settings screen's fields, so
 * those fields always hold the last picked time.
 */
package com.quadanex.cleanrobot.ui.home2.plan;

import android.widget.TimePicker;

class TimePickerListener implements TimePicker.OnTimeChangedListener {
    final ActivityPlanSetting setting;

    TimePickerListener(ActivityPlanSetting setting) {
        this.setting = setting;
    }

    public void onTimeChanged(TimePicker view, int hour, int minute) {
        this.setting.hour = hour;
        this.setting.minute = minute;
    }
}
