/*
 * Receives the map view's wall-cover spot event and hands a toast task to runOnUiThread, so it is
 * shown on the UI thread.
 */
package com.quadanex.cleanrobot.ui.home3;

import com.mivevo2.glview.GlobalView;

class MapSpotCallback implements GlobalView.SpotDetectListener {
    final ActivityHome3 homeActivity;

    MapSpotCallback(ActivityHome3 home) {
        homeActivity = home;
    }

    @Override
    public void onWallCoverSpot() {
        // Show wall cover spot toast.
        homeActivity.runOnUiThread(new WallCoverSpotToastTask(this));
    }
}
