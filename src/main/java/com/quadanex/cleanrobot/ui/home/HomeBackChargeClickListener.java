/*
 * Back-to-charge click: while work status is 10 or 11 it pauses cleaning, otherwise it calls
 * clickBackCharge with the flag fixed at construction.
 */
package com.quadanex.cleanrobot.ui.home;

import android.view.View;

/**
 * 首页 - 清扫返回或返回充电
 */
class HomeBackChargeClickListener implements View.OnClickListener {
    final ActivityHome home;
    final boolean backChargeFlag;

    HomeBackChargeClickListener(ActivityHome home, boolean backChargeFlag) {
        this.home = home;
        this.backChargeFlag = backChargeFlag;
    }

    @Override
    public void onClick(View view) {
        if (home.mCurrentWorkStatus == 10
                || home.mCurrentWorkStatus == 11) {
            home.pauseClean(home);
        } else {
            home.clickBackCharge(backChargeFlag);
        }
    }
}
