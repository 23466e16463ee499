/*
 * Click listener that asks the plan list screen to delete its selected plan.
 */
package com.quadanex.cleanrobot.ui.home3.plan;

import android.view.View;

class PlanListCloseListener implements View.OnClickListener {
    final ActivityPlanList planList;

    PlanListCloseListener(ActivityPlanList activity) {
        planList = activity;
    }

    @Override
    public void onClick(View v) {
        planList.deleteSelectedPlan();
    }

}
