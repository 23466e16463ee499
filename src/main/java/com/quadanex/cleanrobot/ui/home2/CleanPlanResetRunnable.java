/*
 * Returns the plan screen to idle after a split or merge save: it re-enters split mode in mode 23,
 * disables the done button, hides loading and clears both saving flags.
 */
package com.quadanex.cleanrobot.ui.home2;

/** Resets the split/merge state of the plan UI. */
class CleanPlanResetRunnable implements Runnable {

    final ActivityCleanPlan plan;

    CleanPlanResetRunnable(ActivityCleanPlan plan) {
        this.plan = plan;
    }

    @Override
    public void run() {
        if (plan.mode == 23) {
            plan.enterSplitMode();
        }
        plan.mergeDoneButton.setEnabled(false);
        plan.dismissLoadingDialog();
        plan.splitSaving = false;
        plan.mergeSaving = false;
    }
}
