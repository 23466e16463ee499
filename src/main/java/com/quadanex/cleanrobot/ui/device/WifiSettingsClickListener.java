/*
 * Click handler that sets resumeConnect on the owning activity and then opens the system Wi-Fi
 * settings page.
 */
package com.quadanex.cleanrobot.ui.device;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class WifiSettingsClickListener implements View.OnClickListener {
    final ActivityDeviceConnect activity;

    WifiSettingsClickListener(ActivityDeviceConnect activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Set before leaving, so the flag is already true by the time the activity regains the
        // foreground.
        activity.resumeConnect = true;
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
