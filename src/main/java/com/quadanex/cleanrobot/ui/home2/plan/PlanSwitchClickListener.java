/*
 * Flips a plan's enable flag when its switch area is tapped, then passes the changed PlanTimeInfo
 * to the adapter's listener.
 */
package com.quadanex.cleanrobot.ui.home2.plan;

import android.view.View;

import com.quadanex.cleanrobot.bean.PlanTimeInfo;

class PlanSwitchClickListener implements View.OnClickListener {
    final PlanListAdapter adapter;
    final PlanTimeInfo info;

    PlanSwitchClickListener(PlanListAdapter adapter, PlanTimeInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    public void onClick(View v) {
        // With no listener set, the flag is left untouched.
        if (this.adapter.listener != null) {
            int enable = this.info.getEnable();
            // Only 0 turns into 1. Every other value, including 1, turns into 0.
            if (enable == 0) {
                enable = 1;
            } else {
                enable = 0;
            }
            this.info.setEnable(enable);
            this.adapter.listener.onPlanEnableChanged(this.info);
        }
    }
}
