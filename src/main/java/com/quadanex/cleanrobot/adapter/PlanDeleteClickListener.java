package com.quadanex.cleanrobot.adapter;

import android.view.View;

/**
 * Delete icon of one row of the clean plan list.
 */
class PlanDeleteClickListener implements View.OnClickListener {
    final CleanPlanListAdapter adapter;
    final int position;

    PlanDeleteClickListener(CleanPlanListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.deleteCleanPlan(position);
    }
}
