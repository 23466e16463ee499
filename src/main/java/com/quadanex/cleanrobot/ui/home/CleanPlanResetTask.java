/*
 * Returns the clean-plan screen to idle. It cancels a split only when mode is 23, disables the
 * merge-done button, hides the loading dialog and clears both the split and merge waiting flags.
 */
package com.quadanex.cleanrobot.ui.home;

/**
 * 清扫规划 - 重置
 */
class CleanPlanResetTask implements Runnable {
    final ActivityCleanPlan plan;

    CleanPlanResetTask(ActivityCleanPlan plan) {
        this.plan = plan;
    }

    @Override
    public void run() {
        if (plan.mode == 23) {
            plan.cancelSplit();
        }
        plan.mergeDoneButton.setEnabled(false);
        plan.dismissLoadingDialog();
        plan.splitWaiting = false;
        plan.mergeWaiting = false;
    }
}
