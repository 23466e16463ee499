/*
 * Applies the flag fixed at construction: true turns twice mode on, and false turns it off and
 * then stops cleaning, in that order.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

/** Enables twice mode, or disables it and stops cleaning. */
class TwiceEnableClickListener implements View.OnClickListener {

    final ActivityHome2 home;
    final boolean enable;

    TwiceEnableClickListener(ActivityHome2 home, boolean enable) {
        this.home = home;
        this.enable = enable;
    }

    @Override
    public void onClick(View v) {
        if (enable) {
            home.setTwiceEnable(true);
        } else {
            // 停止清扫
            home.setTwiceEnable(false);
            home.stopClean(home);
        }
    }
}
