/*
 * Stops cleaning, then shows a loading dialog and asks the robot to switch to the map at the
 * current pager index.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.view.View;

import com.quadanex.cleanrobot.utils.Robot;

class MapSelectClickListener implements View.OnClickListener {
    final ActivityHome3 homeActivity;

    MapSelectClickListener(ActivityHome3 home) {
        homeActivity = home;
    }

    @Override
    public void onClick(View view) {
        // Stop.
        homeActivity.stopClean(homeActivity);
        // mapPageIndex must be a valid index into mapInfos, or get throws.
        int mapId = homeActivity.mapInfos.get(homeActivity.mapPageIndex).getMapHeadId();
        homeActivity.showTimeOutLoadingDialog();
        // Changing Map.
        Robot.getMasterRequest().userSelectMapPlan(mapId, 0, 1);
    }
}
