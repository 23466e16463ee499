package com.quadanex.cleanrobot.ui.device;

import android.view.View;

/**
 * Location permission denied: cancel leaves the Wi-Fi setup.
 */
class WifiConfigFinishClickListener implements View.OnClickListener {
    final ActivityWifiConfig activity;

    WifiConfigFinishClickListener(ActivityWifiConfig activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
