/*
 * Applies a quiet-hours reply on the settings screen. On success it may flip the quiet switch. It
 * then stores the start and end times as minutes from midnight in the cleanRobot preferences and
 * shows them formatted. On failure it shows a failure toast. currentOperation is reset to 0 in
 * both cases.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.view.View;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.quadanex.cleanrobot.utils.TimePickerUtil;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class QuietSettingsUpdateTask implements Runnable {
    final ActivityDeviceSetting settingActivity;

    QuietSettingsUpdateTask(ActivityDeviceSetting setting) {
        settingActivity = setting;
    }

    @Override
    public void run() {
        if (settingActivity.mResponse.getResult() == 0) {
            // Only operation 6 toggles the switch; other successful replies just save and show the
            // times.
            if (settingActivity.currentOperation == 6) {
                int quietEnable;
                // The switch is flipped from its current state rather than read from the reply, so
                // quietEnable is 0 when it was on and 1 when it was off.
                if (settingActivity.quietSwitch.isChecked()) {
                    quietEnable = 0;
                    settingActivity.quietSwitch.setChecked(false);
                    settingActivity.quietTimeLayout.setVisibility(View.GONE);
                } else {
                    quietEnable = 1;
                    settingActivity.quietSwitch.setChecked(true);
                    settingActivity.quietTimeLayout.setVisibility(View.VISIBLE);
                }
                // Save enable value.
                SpUtil.putInt(settingActivity.mContext, "cleanRobot", "quietEnable", quietEnable);
            }
            // Minutes from midnight: 22:30 gives 22 * 60 + 30 = 1350.
            int start = settingActivity.quietStartHour * 60 + settingActivity.quietStartMinute;
            int end = settingActivity.quietEndHour * 60 + settingActivity.quietEndMinute;
            // Save quiet time.
            SpUtil.putInt(settingActivity.mContext, "cleanRobot", "quietStart", start);
            SpUtil.putInt(settingActivity.mContext, "cleanRobot", "quietEnd", end);

            settingActivity.quietStartText.setText(TimePickerUtil.formatTime(settingActivity, settingActivity.quietStartHour, settingActivity.quietStartMinute));
            settingActivity.quietEndText.setText(TimePickerUtil.formatTime(settingActivity, settingActivity.quietEndHour, settingActivity.quietEndMinute));
        } else {
            ToastUtil2.getInstance(settingActivity).show(settingActivity.getString(R.string.set_failed));
        }
        // Cleared on both paths so a later reply is not handled as operation 6.
        settingActivity.currentOperation = 0;
    }
}
