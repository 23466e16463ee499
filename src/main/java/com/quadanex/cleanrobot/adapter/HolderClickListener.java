/*
 * Forwards a click to the adapter's listener with the position fixed at creation, and does nothing
 * when no listener is set.
 */
package com.quadanex.cleanrobot.adapter;

import android.view.View;

class HolderClickListener implements View.OnClickListener {
    final PlanListAdapter holder;

    final int position;

    HolderClickListener(PlanListAdapter planListAdapter, int position) {
        this.holder = planListAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null) {
            holder.listener.onPlanClick(position);
        }
    }
}
