/*
 * Reads the set-failed string from the plan activity and shows it through the toast singleton. It
 * is identical to PlanSetFailedRunnable.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

/** Set failed — toast. */
class PlanSetFailedToastRunnable implements Runnable {

    final ActivityCleanPlan plan;

    PlanSetFailedToastRunnable(ActivityCleanPlan plan) {
        this.plan = plan;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(plan).show(plan.getString(R.string.set_failed));
    }
}
