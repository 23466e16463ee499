/*
 * Copies every TimePicker change into the activity's hour and minute fields, with the hour in 0 to
 * 23 form.
 */
package com.quadanex.cleanrobot.ui.home3.plan;

import android.widget.TimePicker;

class PlanTimeChangedListener implements TimePicker.OnTimeChangedListener {

    final ActivityPlanSetting setting;

    PlanTimeChangedListener(ActivityPlanSetting setting) {

        this.setting = setting;
    }

    @Override
    public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {

        setting.hour = hourOfDay;

        setting.minute = minute;
    }
}
