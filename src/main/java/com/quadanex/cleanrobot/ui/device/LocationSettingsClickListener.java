package com.quadanex.cleanrobot.ui.device;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * GPS is off: opens the location settings; coming back (request code 2) checks GPS again.
 */
class LocationSettingsClickListener implements View.OnClickListener {
    final ActivityWifiConfig activity;

    LocationSettingsClickListener(ActivityWifiConfig activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 2);
    }
}
