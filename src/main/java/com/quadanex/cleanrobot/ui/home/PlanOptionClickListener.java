/*
 * Closes the room popup if one is open, then opens the rename dialog for the room id captured when
 * this listener was created.
 */
package com.quadanex.cleanrobot.ui.home;

import android.view.View;

/**
 * 描述：清扫规划选项点击监听
 */
class PlanOptionClickListener implements View.OnClickListener {
    final ActivityCleanPlan plan;
    final byte roomId;

    PlanOptionClickListener(ActivityCleanPlan plan, byte roomId) {
        this.plan = plan;
        this.roomId = roomId;
    }

    @Override
    public void onClick(View v) {
        if (plan.roomPopup != null) {
            plan.roomPopup.dismiss();
        }
        plan.showRenameDialog(roomId);
    }
}
