/*
 * Receives the map view's wall-cover-point event and posts HomeWallCoverPointToastTask through
 * runOnUiThread, so the toast is shown on the UI thread.
 */
package com.quadanex.cleanrobot.ui.home;

import com.mivevo.glview.GlobalView;

/**
 * 首页 - 墙面遮盖点回调
 */
class HomeWallCoverPointCallback implements GlobalView.RobotPoseDetectListener {
    final ActivityHome home;

    HomeWallCoverPointCallback(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onWallCoverPoint() {
        home.runOnUiThread(new HomeWallCoverPointToastTask(this));
    }
}
