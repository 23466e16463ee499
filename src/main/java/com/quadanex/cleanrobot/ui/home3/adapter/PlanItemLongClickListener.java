/*
 * Forwards a long press on a plan row, with the row's position, to the PlanListAdapter's item
 * listener when one is set.
 */
package com.quadanex.cleanrobot.ui.home3.adapter;

import android.view.View;

class PlanItemLongClickListener implements View.OnLongClickListener {
    final PlanListAdapter adapter;
    final int position;

    PlanItemLongClickListener(PlanListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onPlanLongClick(position);
        }
        // Returns true even without a listener, so the long press is always consumed and no click
        // follows it.
        return true;
    }
}
