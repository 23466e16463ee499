/*
 * Shows the set-success string as a toast on the clean-plan screen, the counterpart to the two
 * set-failed runnables.
 */
package com.quadanex.cleanrobot.ui.home3;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class SetSuccessRunnable implements Runnable {
    final ActivityCleanPlan plan;

    SetSuccessRunnable(ActivityCleanPlan activityCleanPlan) {
        this.plan = activityCleanPlan;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(this.plan).show(this.plan.getString(R.string.set_success));
    }
}
