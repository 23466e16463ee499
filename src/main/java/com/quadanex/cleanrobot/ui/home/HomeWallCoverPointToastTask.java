/*
 * Shows the wall-cover-point toast, reaching the home activity through the callback that created
 * it for both context and string lookup.
 */
package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

/**
 * 首页 - 墙面遮盖点
 */
class HomeWallCoverPointToastTask implements Runnable {
    final HomeWallCoverPointCallback callback;

    HomeWallCoverPointToastTask(HomeWallCoverPointCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(callback.home).show(callback.home.getString(R.string.home_wall_cover_point));
    }
}
