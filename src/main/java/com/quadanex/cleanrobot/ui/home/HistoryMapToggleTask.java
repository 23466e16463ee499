/*
 * Applies the device's reply to a pending toggle on the device settings screen. On success it
 * flips the matching switch and saves the new state through SpUtil under "cleanRobot". On failure
 * it shows a toast and leaves both switches unchanged.
 */
package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.quadanex.cleanrobot.utils.ToastUtil2;

/**
 * 描述：历史地图开关操作结果
 */
class HistoryMapToggleTask implements Runnable {
    final ActivityDeviceSetting activity;

    HistoryMapToggleTask(ActivityDeviceSetting activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Success with pendingCommand 4 flips the memory-map switch (5 the carpet-boost switch) and
        // stores the new state: 1 when turned on, 0 when off.
        if (activity.mResponse.getResult() == 0) {
            if (activity.pendingCommand == 4) {
                int historyMapEnable = 0;
                // The switch is flipped rather than set from the reply, so it must still show its
                // state from before the request.
                if (activity.memoryMapSwitch.isChecked()) {
                    activity.memoryMapSwitch.setChecked(false);
                } else {
                    historyMapEnable = 1;
                    activity.memoryMapSwitch.setChecked(true);
                }
                SpUtil.putInt(activity.mContext, "cleanRobot", "historyMapEnable", historyMapEnable);
            } else if (activity.pendingCommand == 5) {
                boolean carpetTurbo = !activity.carpetTurboSwitch.isChecked();
                activity.carpetTurboSwitch.setChecked(carpetTurbo);
                SpUtil.putInt(activity.mContext, "cleanRobot", "carpetTurboEnable", carpetTurbo ? 1 : 0);
            }
        } else {
            ToastUtil2.getInstance(activity).show(activity.getString(R.string.set_failed));
        }
        // Reset on both success and failure, so a later reply with no new request matches neither
        // branch.
        activity.pendingCommand = 0;
    }
}
