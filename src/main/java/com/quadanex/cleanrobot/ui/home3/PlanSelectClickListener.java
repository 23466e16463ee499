/*
 * Selects a fixed plan id on the map view's current map. It shows loading, starts a 10000 ms
 * timeout with first argument 0, then sends the request with last argument 2.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.view.View;

import com.quadanex.cleanrobot.utils.Robot;

class PlanSelectClickListener implements View.OnClickListener {
    final int planId;
    final ActivityHome3 home;

    PlanSelectClickListener(ActivityHome3 activityHome3, int planId) {
        this.home = activityHome3;
        this.planId = planId;
    }

    @Override
    public void onClick(View v) {
        this.home.showLoadingDialog();
        this.home.timeoutHandler.startTimeout(0, 10000L);
        int mapHeadId = this.home.mapView.getMapHeadId();
        Robot.getMasterRequest().userSelectMapPlan(mapHeadId, this.planId, 2);
    }
}
