package com.quadanex.cleanrobot.ui.home2;

import android.view.View;
import android.widget.LinearLayout;

import com.quadanex.cleanrobot.adapter.CleanPlanListAdapter;

class HomeListShowClickListener implements CleanPlanListAdapter.CleanPlanDeleteListener {
    final ActivityHome2 homeActivity;
    final LinearLayout primaryLayout;
    final LinearLayout secondaryLayout;

    HomeListShowClickListener(ActivityHome2 home, LinearLayout primary, LinearLayout secondary) {
        homeActivity = home;
        primaryLayout = primary;
        secondaryLayout = secondary;
    }
    /**
     * Before confirming deletion of planId, the primary layout is shown, the secondary one is
     * hidden and the adapter leaves delete mode.
     */
    @Override
    public void onPlanDelete(int planId) {
        primaryLayout.setVisibility(View.VISIBLE);
        secondaryLayout.setVisibility(View.GONE);
        homeActivity.cleanListAdapter.setDeleteMode(false);
        // Redraws rows so they reflect the normal mode.
        homeActivity.cleanListAdapter.notifyDataSetChanged();
        homeActivity.refreshSelectedRooms();
        homeActivity.showDeletePlanDialog(planId);
    }
}
