/*
 * Listens for charge-base detection on the home screen; when the wall covers the charge base, it
 * posts a ChargeBaseToastTask to the UI thread.
 */
package com.quadanex.cleanrobot.ui.home3;

import com.mivevo2.glview.GlobalView;

class HomeViewUpdateListener implements GlobalView.ChargeBaseDetectListener {
    final ActivityHome3 activity;

    HomeViewUpdateListener(ActivityHome3 activity) {
        this.activity = activity;
    }

    @Override
    public void onWallCoverChargeBase() {
        activity.runOnUiThread(new ChargeBaseToastTask(this));
    }
}
