/*
 * Reads the set-success string from the plan activity and shows it through the toast singleton
 * obtained for that activity.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

/** set success — toast. */
class PlanSetSuccessRunnable implements Runnable {

    final ActivityCleanPlan plan;

    PlanSetSuccessRunnable(ActivityCleanPlan plan) {
        this.plan = plan;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(plan).show(plan.getString(R.string.set_success));
    }
}
