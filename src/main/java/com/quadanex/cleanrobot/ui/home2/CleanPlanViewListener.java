/*
 * Passes room events from the map view to the plan screen. A room-name tap opens the room popup
 * with the view's order, id and index. A select toggle updates the selection and, only in mode 23,
 * also reapplies that mode to the controller, enables drawing for the room and swaps the merge and
 * split icons.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.Logger2;
import com.mivevo2.glview.GlobalView;

/** GlobalView listener — room name click (show popup) and room select toggle. */
class CleanPlanViewListener implements GlobalView.RoomCallback {

    final ActivityCleanPlan plan;

    CleanPlanViewListener(ActivityCleanPlan plan) {
        this.plan = plan;
    }

    @Override
    public void onRoomNameClick(int[] order, byte roomId, int roomIndex) {
        plan.showRoomPopupWindow(order, roomId, roomIndex);
    }

    @Override
    public void onRoomSelect(byte roomId, boolean select) {
        plan.setRoomSelect(roomId, select);
        Logger2.info(((BaseActivity) plan).TAG, "setSelect:  roomId " + roomId + " , select； " + select);
        // 分割模式下选择或者取消房间后
        if (plan.mode == 23) {
            plan.mapController.setCurrentCleanMode(23, false);
            plan.enableDrawMode(roomId);
            plan.mergeImage.setImageResource(R.drawable.ic_split_complete);
            plan.splitImage.setImageResource(R.drawable.ic_split_back);
        }
    }
}
