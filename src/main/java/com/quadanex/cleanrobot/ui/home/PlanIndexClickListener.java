/*
 * Click listener bound at creation to a fixed option index. Each click passes that index to the
 * clean plan's switchMode.
 */
package com.quadanex.cleanrobot.ui.home;

import android.view.View;

/**
 * 描述：清扫规划-点击选项
 */
class PlanIndexClickListener implements View.OnClickListener {
    final ActivityCleanPlan plan;
    final int index;

    PlanIndexClickListener(ActivityCleanPlan plan, int index) {
        this.plan = plan;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        plan.switchMode(index);
    }
}
