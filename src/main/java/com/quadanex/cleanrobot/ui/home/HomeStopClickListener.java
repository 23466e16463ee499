/*
 * Stop click: calls stopClean on the home activity, passing the activity itself as the argument.
 */
package com.quadanex.cleanrobot.ui.home;

import android.view.View;

/**
 * 首页 - 停止清扫
 */
class HomeStopClickListener implements View.OnClickListener {
    final ActivityHome home;

    HomeStopClickListener(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View view) {
        home.stopClean(home);
    }
}
