/*
 * Receives the map view's wall-cover-spot event and posts HomeWallCoverSpotToastTask through
 * runOnUiThread, so the toast is shown on the UI thread.
 */
package com.quadanex.cleanrobot.ui.home;

import com.mivevo.glview.GlobalView;

/**
 * 首页 - 墙面点回调
 */
class HomeWallCoverSpotCallback implements GlobalView.SpotDetectListener {
    final ActivityHome home;

    HomeWallCoverSpotCallback(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onWallCoverSpot() {
        home.runOnUiThread(new HomeWallCoverSpotToastTask(this));
    }
}
