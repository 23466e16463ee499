/*
 * Shows the set-failed string as a toast on the clean-plan screen, with the same effect as
 * SetFailedRunnable.
 */
package com.quadanex.cleanrobot.ui.home3;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class SetFailedToastRunnable implements Runnable {
    final ActivityCleanPlan plan;

    SetFailedToastRunnable(ActivityCleanPlan activityCleanPlan) {
        this.plan = activityCleanPlan;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(this.plan).show(this.plan.getString(R.string.set_failed));
    }
}
