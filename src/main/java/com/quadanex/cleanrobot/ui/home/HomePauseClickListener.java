/*
 * Pause click: calls pauseClean on the home activity, the same call the back-charge button makes
 * in status 10 or 11.
 */
package com.quadanex.cleanrobot.ui.home;

import android.view.View;

/**
 * 首页 - 清扫暂停
 */
class HomePauseClickListener implements View.OnClickListener {
    final ActivityHome home;

    HomePauseClickListener(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View view) {
        home.pauseClean(home);
    }
}
