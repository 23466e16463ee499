package com.quadanex.cleanrobot.ui.device;

import android.view.View;

/**
 * Location permission denied: OK opens the app's settings page (back there rechecks it).
 */
class WifiConfigNextClickListener implements View.OnClickListener {
    final ActivityWifiConfig activity;

    WifiConfigNextClickListener(ActivityWifiConfig activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openAppSettings();
    }
}
