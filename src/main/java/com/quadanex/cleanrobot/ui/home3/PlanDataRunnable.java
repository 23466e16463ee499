/*
 * Marks which map operation is waiting for data. Mode 23 enters split mode and sets splitPending,
 * mode 22 sets mergePending, and other modes set neither.
 */
package com.quadanex.cleanrobot.ui.home3;

import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.Logger2;

class PlanDataRunnable implements Runnable {
    final ActivityCleanPlan plan;

    PlanDataRunnable(ActivityCleanPlan activityCleanPlan) {
        this.plan = activityCleanPlan;
    }

    @Override
    public void run() {
        if (this.plan.mode == 23) {
            this.plan.enterSplitMode();
            this.plan.splitPending = true;
        } else if (this.plan.mode == 22) {
            this.plan.mergePending = true;
        }
        // 14591 is the same constant that SaveAllMapClickListener passes to getAllMemoryMap.
        Logger2.info(((BaseActivity) this.plan).TAG, "getGlobalMapData : 14591 " + Integer.toBinaryString(14591));
    }
}
