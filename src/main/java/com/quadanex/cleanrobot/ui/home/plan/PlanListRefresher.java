/*
 * Posted by refreshViews, this shows the empty-state layout when planList has no rows. Otherwise
 * it shows the list and tells the adapter that planList changed so the rows are redrawn.
 */
package com.quadanex.cleanrobot.ui.home.plan;

import android.view.View;

class PlanListRefresher implements Runnable {
    final ActivityPlanList activity;

    PlanListRefresher(ActivityPlanList activityPlanList) {
        activity = activityPlanList;
    }

    @Override
    public void run() {
        if (activity.planList.isEmpty()) {
            activity.noPlanLayout.setVisibility(View.VISIBLE);
            activity.planListView.setVisibility(View.GONE);
        } else {
            activity.noPlanLayout.setVisibility(View.GONE);
            activity.planListView.setVisibility(View.VISIBLE);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
