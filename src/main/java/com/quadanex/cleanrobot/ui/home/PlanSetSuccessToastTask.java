/*
 * Shows the set_success toast on the clean plan screen, looking up the text through the screen's
 * mContext.
 */
package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

/**
 * 描述：设置成功提示
 */
class PlanSetSuccessToastTask implements Runnable {
    final ActivityCleanPlan plan;

    PlanSetSuccessToastTask(ActivityCleanPlan plan) {
        this.plan = plan;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(plan).show(plan.mContext.getString(R.string.set_success));
    }
}
