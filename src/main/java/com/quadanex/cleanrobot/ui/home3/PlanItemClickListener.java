/*
 * Handles a tap on a plan list item. In delete mode the tap leaves that mode and opens the editor
 * for the tapped plan; otherwise it asks the robot to select that plan on the current map.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.quadanex.cleanrobot.utils.Robot;
import com.mivevo2.bean.CleanPlanInfo;

class PlanItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityHome3 home;
    final LinearLayout listPanel;
    final LinearLayout editPanel;

    PlanItemClickListener(ActivityHome3 activityHome3, LinearLayout listPanel, LinearLayout editPanel) {
        this.home = activityHome3;
        this.listPanel = listPanel;
        this.editPanel = editPanel;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Delete mode is cleared before the panels change, as in MapEditClickListener.
        if (this.home.roomListAdapter.isDeleteMode()) {
            this.home.roomListAdapter.setDeleteMode(false);
            this.listPanel.setVisibility(View.VISIBLE);
            this.editPanel.setVisibility(View.GONE);
            // position goes straight into the adapter's plan list, so it must be within that list's
            // bounds.
            CleanPlanInfo.RoomCleanPlan plan = this.home.roomListAdapter.getPlans().get(position);
            this.home.openCleanPlanForRoom(this.home.mapText.getText().toString(), plan);
            this.home.refreshCleanStatus();
            return;
        }
        // The loading dialog and 10000 ms timeout start before the request. The request sends the
        // plan's own id with last argument 1, where PlanSelectClickListener sends 2.
        this.home.showLoadingDialog();
        this.home.timeoutHandler.startTimeout(0, 10000L);
        int mapHeadId = this.home.mapView.getMapHeadId();
        CleanPlanInfo.RoomCleanPlan plan = this.home.roomListAdapter.getPlans().get(position);
        Robot.getMasterRequest().userSelectMapPlan(mapHeadId, plan.getRoomCleanPlanId(), 1);
    }
}
