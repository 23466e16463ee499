/*
 * Forwards a long press on a plan row to the adapter's PlanChangeListener, passing the row
 * position.
 */
package com.quadanex.cleanrobot.adapter;

import android.view.View;

/**
 * 定时计划项长按监听器
 */
class PlanItemLongClickListener implements View.OnLongClickListener {
    final PlanListAdapter adapter;
    final int position;

    PlanItemLongClickListener(PlanListAdapter listAdapter, int pos) {
        this.adapter = listAdapter;
        this.position = pos;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onPlanLongClick(position);
        }
        // Returning true marks the long press as handled even when no listener is set.
        return true;
    }
}
