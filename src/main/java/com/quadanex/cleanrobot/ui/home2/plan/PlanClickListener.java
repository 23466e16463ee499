/*
 * Forwards a tap on a plan row to the adapter's PlanActionListener, using the row position
 * captured when the row was bound. Nothing happens when no listener is set.
 */
package com.quadanex.cleanrobot.ui.home2.plan;

import android.view.View;

class PlanClickListener implements View.OnClickListener {
    final PlanListAdapter adapter;
    final int position;

    PlanClickListener(PlanListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onPlanClick(this.position);
        }
    }
}
