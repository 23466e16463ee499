/*
 * Flags a save in progress for the current mode: 23 re-enters split mode and sets splitSaving, 22
 * sets mergeSaving, and any other mode sets neither.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.Logger2;

/** Sets the split or merge saving flag for the current mode. */
class CleanPlanRunnable implements Runnable {

    final ActivityCleanPlan plan;

    CleanPlanRunnable(ActivityCleanPlan plan) {
        this.plan = plan;
    }

    @Override
    public void run() {
        if (plan.mode == 23) {
            plan.enterSplitMode();
            plan.splitSaving = true;
        } else if (plan.mode == 22) {
            plan.mergeSaving = true;
        }
        // Only logs the constant with its binary form; no map request is sent from here.
        Logger2.debug(((BaseActivity) plan).TAG, "getGlobalMapData : " + 14591 + " " + Integer.toBinaryString(14591));
    }
}
