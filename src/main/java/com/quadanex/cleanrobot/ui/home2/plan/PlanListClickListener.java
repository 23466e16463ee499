/*
 * Click handler that asks the plan list activity to delete its selected plan, whichever view was
 * clicked.
 */
package com.quadanex.cleanrobot.ui.home2.plan;

import android.view.View;

class PlanListClickListener implements View.OnClickListener {
    final ActivityPlanList list;

    PlanListClickListener(ActivityPlanList list) {
        this.list = list;
    }

    public void onClick(View v) {
        this.list.deleteSelectedPlan();
    }
}
