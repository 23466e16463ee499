/*
 * Shows the wall-cover spot toast. It reaches the home activity through the listener that created
 * it and reads the string from that activity.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

/** Wall-cover spot set — toast. */
class WallCoverSpotRunnable implements Runnable {

    final WallCoverSpotListener wrapper;

    WallCoverSpotRunnable(WallCoverSpotListener wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(wrapper.home).show(wrapper.home.getString(R.string.home_wall_cover_spot));
    }
}
