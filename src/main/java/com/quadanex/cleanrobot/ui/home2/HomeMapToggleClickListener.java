/*
 * Handles one toggle button with two behaviours. In delete mode, it leaves delete mode, restores
 * the layouts, reopens the plan view for the map name shown in mapText with argument 2, and
 * refreshes the selected rooms. Otherwise, it shows a loading dialog, queues delayed message 0 for
 * 10 seconds and asks the native layer to select the current map head.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;
import android.widget.LinearLayout;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;

class HomeMapToggleClickListener implements View.OnClickListener {
    final ActivityHome2 homeActivity;
    final LinearLayout primaryLayout;
    final LinearLayout secondaryLayout;

    HomeMapToggleClickListener(ActivityHome2 home, LinearLayout primary, LinearLayout secondary) {
        homeActivity = home;
        primaryLayout = primary;
        secondaryLayout = secondary;
    }
    @Override
    public void onClick(View view) {
        if(homeActivity.cleanListAdapter.isDeleteMode()){
            homeActivity.cleanListAdapter.setDeleteMode(false);
            primaryLayout.setVisibility(View.VISIBLE);
            secondaryLayout.setVisibility(View.GONE);
            homeActivity.openCleanPlanAll(homeActivity.mapText.getText().toString(), 2);
            homeActivity.refreshSelectedRooms();
        }else{
            homeActivity.showLoadingDialog();
            // The delayed message is queued before the native call, so it is pending whatever that
            // call does.
            homeActivity.delayHandler.sendDelayedMessage(0, 10000L);
            NativeCaller.UserSelectMapPlan(homeActivity.mapView.getMapHeadId(), 1, 1);
        }
    }
}
