package com.quadanex.cleanrobot.ui.home3;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

/**
 * The robot refused to save the clean plan (reply 3505): the screen stays open with a failure toast.
 */
class PlanSaveFailedRunnable implements Runnable {
    final ActivityCleanPlan plan;

    PlanSaveFailedRunnable(ActivityCleanPlan activityCleanPlan) {
        this.plan = activityCleanPlan;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(this.plan).show(this.plan.getString(R.string.set_failed));
    }
}
