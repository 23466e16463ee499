/*
 * Remembers one plan row's position; when that row's delete icon is tapped, it asks
 * CleanPlanListAdapter to delete the plan at that position.
 */
package com.quadanex.cleanrobot.ui.home3.adapter;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final CleanPlanListAdapter adapter;
    final int position;

    DeleteClickListener(CleanPlanListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.deletePlan(position);
    }
}
