/*
 * Forwards a long press on a plan row to the adapter's listener with the captured position.
 * Returning true consumes the press even when no listener is set.
 */
package com.quadanex.cleanrobot.ui.home2.plan;

import android.view.View;

class PlanLongClickListener implements View.OnLongClickListener {
    final PlanListAdapter adapter;
    final int position;

    PlanLongClickListener(PlanListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public boolean onLongClick(View v) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onPlanLongClick(this.position);
        }
        return true;
    }
}
