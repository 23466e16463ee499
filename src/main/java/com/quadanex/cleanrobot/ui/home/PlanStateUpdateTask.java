/*
 * Updates the clean plan's waiting flags from its current mode. Mode 23 cancels the split and sets
 * splitWaiting, mode 22 sets mergeWaiting, and any other mode only logs.
 */
package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.utils.Logger2;

/**
 * 描述：清扫规划-更新状态信息
 */
class PlanStateUpdateTask implements Runnable {
    final ActivityCleanPlan plan;

    PlanStateUpdateTask(ActivityCleanPlan plan) {
        this.plan = plan;
    }

    @Override
    public void run() {
        if (plan.mode == 23) {
            plan.cancelSplit();
            plan.splitWaiting = true;
        } else if (plan.mode == 22) {
            plan.mergeWaiting = true;
        }

        Logger2.info("Robot/ActCleanPlan", "getGlobalMapData : 14591 " + Integer.toBinaryString(14591));
    }
}
