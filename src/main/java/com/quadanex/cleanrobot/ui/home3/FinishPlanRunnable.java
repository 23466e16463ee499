/*
 * Ends a pending split or merge on the clean-plan screen. Mode 23 re-enters split mode; then the
 * done button is disabled, loading is dismissed and both pending flags are cleared.
 */
package com.quadanex.cleanrobot.ui.home3;

class FinishPlanRunnable implements Runnable {
    final ActivityCleanPlan plan;

    FinishPlanRunnable(ActivityCleanPlan activityCleanPlan) {
        this.plan = activityCleanPlan;
    }

    @Override
    public void run() {
        if (this.plan.mode == 23) {
            this.plan.enterSplitMode();
        }
        this.plan.mergeDoneButton.setEnabled(false);
        this.plan.dismissLoadingDialog();
        this.plan.splitPending = false;
        this.plan.mergePending = false;
    }
}
