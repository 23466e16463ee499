/*
 * Click handler that turns on waiting maps: it sets waitingMapsEnabled, shows the loading dialog
 * and sends DeviceSetWaitingMaps with 1.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;

class HomeWaitingStartClickListener implements View.OnClickListener {
    final ActivityHome2 activity;

    HomeWaitingStartClickListener(ActivityHome2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.waitingMapsEnabled = true;
        this.activity.showTimeOutLoadingDialog();
        NativeCaller.DeviceSetWaitingMaps(1);
        // All global maps are requested right after waiting maps are enabled.
        NativeCaller.DeviceGetAllGlobalMap();
    }
}
