/*
 * Handles taps on a plan row's switch area by flipping the plan's enable flag and reporting the
 * changed plan.
 */
package com.quadanex.cleanrobot.adapter;

import android.view.View;

import com.quadanex.cleanrobot.bean.PlanTimeInfo;

class PlanItemSwitchClickListener implements View.OnClickListener {
    final PlanListAdapter adapter;
    final PlanTimeInfo planTime;

    PlanItemSwitchClickListener(PlanListAdapter listAdapter, PlanTimeInfo planTime) {
        this.adapter = listAdapter;
        this.planTime = planTime;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            int enable = this.planTime.getEnable();
            PlanTimeInfo info = this.planTime;
            // Edits the shared PlanTimeInfo in place: 0 becomes 1 and any other value becomes 0.
            // Nothing changes when no listener is set.
            info.setEnable(enable == 0 ? 1 : 0);
            adapter.listener.onPlanToggled(this.planTime);
        }
    }
}
