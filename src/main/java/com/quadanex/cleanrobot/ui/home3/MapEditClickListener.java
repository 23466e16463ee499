/*
 * Takes one of two paths on a tap, chosen by whether the room list adapter is in delete mode.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.view.View;
import android.widget.LinearLayout;

import com.quadanex.cleanrobot.utils.Robot;

class MapEditClickListener implements View.OnClickListener {
    final ActivityHome3 home;
    final LinearLayout listPanel;
    final LinearLayout editPanel;

    MapEditClickListener(ActivityHome3 activityHome3, LinearLayout listPanel, LinearLayout editPanel) {
        this.home = activityHome3;
        this.listPanel = listPanel;
        this.editPanel = editPanel;
    }

    @Override
    public void onClick(View v) {
        // In delete mode the tap leaves that mode, restores the panels and opens clean-plan mode 2
        // for the current map name. The robot is not contacted on this path.
        if (this.home.roomListAdapter.isDeleteMode()) {
            this.home.roomListAdapter.setDeleteMode(false);
            this.listPanel.setVisibility(View.VISIBLE);
            this.editPanel.setVisibility(View.GONE);
            this.home.openCleanPlanMode(this.home.mapText.getText().toString(), 2);
            this.home.refreshCleanStatus();
            return;
        }
        // Otherwise a loading dialog and a 10000 ms timeout start before the request for the
        // current map, which sends plan id 1 with last argument 1.
        this.home.showLoadingDialog();
        this.home.timeoutHandler.startTimeout(0, 10000L);
        Robot.getMasterRequest().userSelectMapPlan(this.home.mapView.getMapHeadId(), 1, 1);
    }
}
