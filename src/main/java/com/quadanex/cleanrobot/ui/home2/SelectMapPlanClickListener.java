/*
 * Click listener bound to one plan id. It shows loading, starts the home screen's 10000 ms timeout
 * with id 0, and selects that plan on the current map through the native call with mode 2, where
 * the item click path passes 1.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;

class SelectMapPlanClickListener implements View.OnClickListener {
    final ActivityHome2 home;
    final int planId;

    SelectMapPlanClickListener(ActivityHome2 home, int planId) {
        this.home = home;
        this.planId = planId;
    }

    @Override
    public void onClick(View v) {
        home.showLoadingDialog();
        home.delayHandler.startTimeout(0, 10000L);
        NativeCaller.UserSelectMapPlan(home.mapView.getMapHeadId(), planId,
                2);
    }
}
