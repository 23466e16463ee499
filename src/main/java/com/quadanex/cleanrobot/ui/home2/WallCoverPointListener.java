/*
 * Receives the map view's wall-cover point callback and hands a toast runnable to the home
 * activity's UI thread.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.mivevo2.glview.GlobalView;

class WallCoverPointListener implements GlobalView.WallCoverPointCallback {

    final ActivityHome2 home;

    WallCoverPointListener(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void onWallCoverPoint() {
        home.runOnUiThread(new WallCoverPointRunnable(this));
    }
}
