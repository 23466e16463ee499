/*
 * Shows the wall-cover spot string as a toast, reaching the home screen through the
 * MapSpotCallback that created it.
 */
package com.quadanex.cleanrobot.ui.home3;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class WallCoverSpotToastTask implements Runnable {
    final MapSpotCallback owner;

    WallCoverSpotToastTask(MapSpotCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(owner.homeActivity).show(owner.homeActivity.getString(R.string.home_wall_cover_spot));
    }
}
