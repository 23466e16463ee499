/*
 * Bound to a fixed index; each tap passes that index to the clean-plan screen's switchMode.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.view.View;

class PlanIndexClickListener implements View.OnClickListener {
    final ActivityCleanPlan plan;
    final int index;

    PlanIndexClickListener(ActivityCleanPlan activityCleanPlan, int index) {
        this.plan = activityCleanPlan;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        this.plan.switchMode(this.index);
    }
}
