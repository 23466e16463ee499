/*
 * Switches the plan list screen between its empty-state layout and the list. An empty plan list
 * shows the placeholder; otherwise the adapter receives the screen's map info list and redraws.
 */
package com.quadanex.cleanrobot.ui.home3.plan;

import android.view.View;

class PlanListRefresher implements Runnable {
    final ActivityPlanList planList;

    PlanListRefresher(ActivityPlanList activity) {
        planList = activity;
    }

    @Override
    public void run() {
        if (planList.planList.isEmpty()) {
            planList.noPlanLayout.setVisibility(View.VISIBLE);
            planList.planListView.setVisibility(View.GONE);
        } else {
            planList.noPlanLayout.setVisibility(View.GONE);
            planList.planListView.setVisibility(View.VISIBLE);
            planList.planAdapter.setMaps(planList.mapInfoList);
            planList.planAdapter.notifyDataSetChanged();
        }
    }
}
