/*
 * Receives the map view's wall-cover spot callback and hands a toast runnable to the home
 * activity's UI thread.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.mivevo2.glview.GlobalView;

class WallCoverSpotListener implements GlobalView.WallCoverSpotCallback {

    final ActivityHome2 home;

    WallCoverSpotListener(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void onWallCoverSpot() {
        home.runOnUiThread(new WallCoverSpotRunnable(this));
    }
}
