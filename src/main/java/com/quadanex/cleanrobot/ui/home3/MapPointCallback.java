/*
 * Receives the map view's wall-cover point event and hands a toast task to runOnUiThread, so the
 * toast is shown on the UI thread.
 */
package com.quadanex.cleanrobot.ui.home3;

import com.mivevo2.glview.GlobalView;

class MapPointCallback implements GlobalView.RobotPoseDetectListener {
    final ActivityHome3 homeActivity;

    MapPointCallback(ActivityHome3 home) {
        homeActivity = home;
    }

    @Override
    public void onWallCoverPoint() {
        // Show wall cover point toast.
        homeActivity.runOnUiThread(new WallCoverPointToastTask(this));
    }
}
