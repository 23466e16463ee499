package com.quadanex.cleanrobot.ui.device;

import com.quadanex.cleanrobot.R;

/**
 * Shows the seconds left; at 0 the tip text comes back and the check box can be ticked.
 */
class LightTipRunnable implements Runnable {
    final ActivityConfigTip activity;
    final int time;

    LightTipRunnable(ActivityConfigTip activity, int time) {
        this.activity = activity;
        this.time = time;
    }

    @Override
    public void run() {
        if (time > 0) {
            activity.mLightText.setText(activity.getString(R.string.device_config_light_countdown, time));
        } else {
            activity.mLightText.setText(activity.getString(R.string.device_config_light_tip));
            activity.mCheckLayout.setEnabled(true);
        }
    }
}
