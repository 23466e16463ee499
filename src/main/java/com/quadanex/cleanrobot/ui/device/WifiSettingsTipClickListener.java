/*
 * Does the same as WifiSettingsClickListener: it sets resumeConnect on the activity and then opens
 * the system Wi-Fi settings page.
 */
package com.quadanex.cleanrobot.ui.device;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class WifiSettingsTipClickListener implements View.OnClickListener {
    final ActivityDeviceConnect activity;

    WifiSettingsTipClickListener(ActivityDeviceConnect activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resumeConnect = true;
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
