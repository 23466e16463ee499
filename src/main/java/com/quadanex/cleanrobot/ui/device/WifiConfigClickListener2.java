/*
 * Click handler that goes back to the Wi-Fi configuration screen so that network setup can be done
 * again.
 */
package com.quadanex.cleanrobot.ui.device;

import android.content.Intent;
import android.view.View;

/**
 * 重新配网
 */
class WifiConfigClickListener2 implements View.OnClickListener {
    final ActivityDeviceConnect activity;

    WifiConfigClickListener2(ActivityDeviceConnect activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final Intent reIntent = new Intent(activity, ActivityWifiConfig.class);
        // CLEAR_TOP reuses an ActivityWifiConfig that is already in the task and closes every
        // activity above it.
        reIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(reIntent);
    }
}
