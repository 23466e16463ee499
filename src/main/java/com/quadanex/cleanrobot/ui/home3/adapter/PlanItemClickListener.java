/*
 * Remembers a plan row's position and forwards a tap on that row to the PlanListAdapter's item
 * listener; nothing happens when no listener is set.
 */
package com.quadanex.cleanrobot.ui.home3.adapter;

import android.view.View;

class PlanItemClickListener implements View.OnClickListener {
    final PlanListAdapter adapter;
    final int position;

    PlanItemClickListener(PlanListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onPlanClick(position);
        }
    }
}
