/*
 * Shows the wall-cover charge base toast. It reaches the home activity through the listener passed
 * in and reads the string from its mContext.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

/** Wall-cover charge base set — toast. */
class WallCoverChargeBaseRunnable implements Runnable {

    final WallCoverChargeBaseListener wrapper;

    WallCoverChargeBaseRunnable(WallCoverChargeBaseListener wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(wrapper.home).show(wrapper.home.mContext.getString(R.string.home_wall_cover_charge_base));
    }
}
