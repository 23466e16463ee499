/*
 * A click hands the index fixed at construction to the plan screen's switchMode, so each index
 * needs its own listener.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

/** Plan-type selector tabs. */
class PlanIndexClickListener implements View.OnClickListener {

    final ActivityCleanPlan plan;
    final int index;

    PlanIndexClickListener(ActivityCleanPlan plan, int index) {
        this.plan = plan;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        plan.switchMode(index);
    }
}
