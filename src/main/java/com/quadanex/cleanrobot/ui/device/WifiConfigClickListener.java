/*
 * Click listener that opens the Wi-Fi configuration screen from the device connect activity. It
 * sets the boolean extra ManualConnect to true on the launching intent.
 */
package com.quadanex.cleanrobot.ui.device;

import android.content.Intent;
import android.view.View;

class WifiConfigClickListener implements View.OnClickListener {
    final ActivityDeviceConnect activity;

    WifiConfigClickListener(ActivityDeviceConnect activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, ActivityWifiConfig.class);
        intent.putExtra("ManualConnect", true);
        this.activity.startActivity(intent);
    }
}
