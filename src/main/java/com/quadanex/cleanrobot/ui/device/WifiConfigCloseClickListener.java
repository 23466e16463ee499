package com.quadanex.cleanrobot.ui.device;

import android.view.View;

/**
 * GPS is off: cancel leaves the Wi-Fi setup, which can't read the SSID without it.
 */
class WifiConfigCloseClickListener implements View.OnClickListener {
    final ActivityWifiConfig activity;

    WifiConfigCloseClickListener(ActivityWifiConfig activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
