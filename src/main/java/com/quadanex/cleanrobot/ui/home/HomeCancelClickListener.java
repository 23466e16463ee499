/*
 * Cancel click: cancels the get-map timer first, then stops cleaning through the home activity.
 */
package com.quadanex.cleanrobot.ui.home;

import android.view.View;

/**
 * 首页 - 取消等待
 */
class HomeCancelClickListener implements View.OnClickListener {
    final ActivityHome home;

    HomeCancelClickListener(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        home.cancelGetMapTimer();// 获取地图定时器
        home.stopClean(home);
    }
}
