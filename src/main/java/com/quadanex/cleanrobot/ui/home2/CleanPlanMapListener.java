package com.quadanex.cleanrobot.ui.home2;

import app.robotmap.RobotMapApi;

/** Map callback of the plan screen: once the map data is parsed the loading dialog goes. */
class CleanPlanMapListener implements RobotMapApi.MapCallback {
    final ActivityCleanPlan plan;

    CleanPlanMapListener(ActivityCleanPlan plan) {
        this.plan = plan;
    }

    @Override
    public void onMapReady() {
        plan.runOnUiThread(plan::dismissLoadingDialog);
    }
}
