package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

/** Room popup — dismiss and open the room selection. */
class PlanDialogConfirmListener implements View.OnClickListener {

    final ActivityCleanPlan plan;
    final byte roomId;

    PlanDialogConfirmListener(ActivityCleanPlan plan, byte roomId) {
        this.plan = plan;
        this.roomId = roomId;
    }

    /**
     * The popup may be null. The room dialog opens either way, for the room id given at construction.
     */
    @Override
    public void onClick(View v) {
        // 显示房间列表
        if (plan.roomPopupWindow != null) {
            plan.roomPopupWindow.dismiss();
        }
        plan.showRoomSelectDialog(roomId);
    }
}
