package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

/** Confirm of the merge/split tip: the plan screen goes into that mode (22 merge, 23 split). */
class ClearConfirmListener implements View.OnClickListener {
    final ActivityCleanPlan plan;
    final int type;

    ClearConfirmListener(ActivityCleanPlan plan, int type) {
        this.plan = plan;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        plan.switchMode(type);
    }
}
