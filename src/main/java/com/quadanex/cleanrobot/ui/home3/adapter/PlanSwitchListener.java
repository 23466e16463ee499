/*
 * Toggles a plan task's enable flag in place when the row's switch area is tapped, then passes the
 * changed task to the PlanListAdapter's item listener.
 */
package com.quadanex.cleanrobot.ui.home3.adapter;

import android.view.View;

import com.quadanex.robotsdk.conn.rsp.OrderTaskRsp;

class PlanSwitchListener implements View.OnClickListener {
    final PlanListAdapter adapter;
    final OrderTaskRsp.TaskList task;

    PlanSwitchListener(PlanListAdapter adapter, OrderTaskRsp.TaskList task) {
        this.adapter = adapter;
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            int enable = task.getEnable();
            // Only 0 becomes 1; any other value becomes 0. The flag changes only when a listener
            // exists, so without one a tap changes nothing.
            if (enable == 0) {       // plan start
                task.setEnable(1);
            } else {
                task.setEnable(0);      // plan stop
            }
            adapter.listener.onPlanSwitch(task);
        }
    }
}
