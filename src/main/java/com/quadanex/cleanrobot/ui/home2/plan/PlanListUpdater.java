/*
 * Switches ActivityPlanList between its empty layout and its list: with no plans only noneLayout
 * shows; otherwise the list shows and its adapter receives mapInfoList and redraws. As it touches
 * views, run it on the UI thread.
 */
package com.quadanex.cleanrobot.ui.home2.plan;

import android.view.View;

class PlanListUpdater implements Runnable {
    final ActivityPlanList planList;

    PlanListUpdater(ActivityPlanList activity) {
        this.planList = activity;
    }

    @Override
    public void run() {
        if (this.planList.planList.isEmpty()) {
            this.planList.noneLayout.setVisibility(View.VISIBLE);
            this.planList.listView.setVisibility(View.GONE);
        } else {
            this.planList.noneLayout.setVisibility(View.GONE);
            this.planList.listView.setVisibility(View.VISIBLE);
            this.planList.adapter.setMapInfoList(this.planList.mapInfoList);
            this.planList.adapter.notifyDataSetChanged();
        }
    }
}
