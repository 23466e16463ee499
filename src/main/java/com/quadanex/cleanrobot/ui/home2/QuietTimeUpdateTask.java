/*
 * Applies a device reply to a quiet-time request on the settings screen. On success it may toggle
 * the quiet switch, then stores the start and end times in shared preferences and displays them.
 * On failure it only shows a toast.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.quadanex.cleanrobot.utils.TimePickerUtil;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class QuietTimeUpdateTask implements Runnable {
    final ActivityDeviceSetting setting;

    QuietTimeUpdateTask(ActivityDeviceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        if (setting.mResponse.getResult() == 0) {
            // Pending action 6 flips the switch from its current state and mirrors the new state
            // in the time layout's visibility and in the stored quietEnable value of 1 or 0.
            if (setting.pendingAction == 6) {
                if (setting.quietSwitch.isChecked()) {
                    setting.quietSwitch.setChecked(false);
                    setting.quietTimeLayout.setVisibility(View.GONE);
                    SpUtil.putInt(setting.mContext, "cleanRobot", "quietEnable", 0);
                } else {
                    setting.quietSwitch.setChecked(true);
                    setting.quietTimeLayout.setVisibility(View.VISIBLE);
                    SpUtil.putInt(setting.mContext, "cleanRobot", "quietEnable", 1);
                }
            }
            // Times are stored as minutes since midnight, so 22:30 becomes 1350 and 07:05 becomes
            // 425; they are saved even when the action was not 6.
            int startTime = setting.quietStartHour * 60 + setting.quietStartMinute;
            int endTime = setting.quietEndHour * 60 + setting.quietEndMinute;

            SpUtil.putInt(setting.mContext, "cleanRobot", "quietStart", startTime);
            SpUtil.putInt(setting.mContext, "cleanRobot", "quietEnd", endTime);

            setting.quietStartText.setText(TimePickerUtil.formatTime(setting, setting.quietStartHour, setting.quietStartMinute));
            setting.quietEndText.setText(TimePickerUtil.formatTime(setting, setting.quietEndHour, setting.quietEndMinute));
        } else {
            ToastUtil2.getInstance(setting).show(setting.getString(R.string.set_failed));
        }
        // The pending action is cleared after both success and failure.
        setting.pendingAction = 0;
    }
}
