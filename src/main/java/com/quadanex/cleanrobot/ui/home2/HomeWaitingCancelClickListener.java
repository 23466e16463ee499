/*
 * Click handler that turns off waiting maps: it clears waitingMapsEnabled, shows the loading
 * dialog and sends DeviceSetWaitingMaps with 0 to the native layer.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;

class HomeWaitingCancelClickListener implements View.OnClickListener {
    final ActivityHome2 activity;

    HomeWaitingCancelClickListener(ActivityHome2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.waitingMapsEnabled = false;
        this.activity.showTimeOutLoadingDialog();
        NativeCaller.DeviceSetWaitingMaps(0);
    }
}
