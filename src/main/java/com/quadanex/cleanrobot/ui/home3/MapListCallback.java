package com.quadanex.cleanrobot.ui.home3;

import android.view.View;
import android.widget.LinearLayout;

import com.quadanex.cleanrobot.adapter.CleanPlanListAdapter;

/**
 * Plan-list item callback: restores the list panel and takes the plan adapter out of edit mode
 * before handing the tapped index to the activity.
 */
class MapListCallback implements CleanPlanListAdapter.CleanPlanDeleteListener {
    final ActivityHome3 home;
    final LinearLayout listPanel;
    final LinearLayout mapPanel;

    MapListCallback(ActivityHome3 activityHome3, LinearLayout listPanel, LinearLayout mapPanel) {
        this.home = activityHome3;
        this.listPanel = listPanel;
        this.mapPanel = mapPanel;
    }

    @Override
    public void onPlanDelete(int planId) {
        listPanel.setVisibility(View.VISIBLE);
        mapPanel.setVisibility(View.GONE);
        home.roomListAdapter.setDeleteMode(false);
        home.roomListAdapter.notifyDataSetChanged();
        // refreshCleanStatus closes the dialog before confirmDeletePlan runs, so the activity
        // receives the index with the dialog already gone.
        home.refreshCleanStatus();
        home.confirmDeletePlan(planId);
    }
}
