/*
 * On click, closes the room popup if one exists and opens the room name dialog for the plan type
 * fixed when the listener was made.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.view.View;

class PlanTypeDialogClickListener implements View.OnClickListener {
    final ActivityCleanPlan planActivity;
    final byte planType;

    PlanTypeDialogClickListener(ActivityCleanPlan plan, byte planType) {
        planActivity = plan;
        this.planType = planType;
    }

    @Override
    public void onClick(View view) {
        if (planActivity.roomPopupWindow != null) {
            planActivity.roomPopupWindow.dismiss();
        }
        planActivity.showRoomNameDialog(planType);
    }
}
