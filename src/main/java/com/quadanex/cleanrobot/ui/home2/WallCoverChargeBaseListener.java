/*
 * Receives the map view's wall-cover charge base callback and hands a toast runnable to the home
 * activity's UI thread.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.mivevo2.glview.GlobalView;

class WallCoverChargeBaseListener implements GlobalView.WallCoverChargeBaseCallback {

    final ActivityHome2 home;

    WallCoverChargeBaseListener(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void onWallCoverChargeBase() {
        home.runOnUiThread(new WallCoverChargeBaseRunnable(this));
    }
}
