/*
 * One class serves two buttons: with twiceEnable true a click only calls setTwiceEnable(true);
 * with false it calls setTwiceEnable(false) and then stops cleaning.
 */
package com.quadanex.cleanrobot.ui.home;

import android.view.View;

/**
 * 首页 - 清扫再次或结束
 */
class HomeTwiceClickListener implements View.OnClickListener {
    final ActivityHome home;
    final boolean twiceEnable;

    HomeTwiceClickListener(ActivityHome home, boolean twiceEnable) {
        this.home = home;
        this.twiceEnable = twiceEnable;
    }

    @Override
    public void onClick(View view) {
        if (twiceEnable) {
            home.setTwiceEnable(true);
        } else {
            home.setTwiceEnable(false);
            home.stopClean(home);
        }
    }
}
