package com.quadanex.cleanrobot.ui.device;

import android.view.View;

/**
 * Password confirmed: go on to connect the robot.
 */
class WifiConfigConfirmClickListener implements View.OnClickListener {
    final ActivityWifiConfig activity;

    WifiConfigConfirmClickListener(ActivityWifiConfig activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.connectDevice();
    }
}
