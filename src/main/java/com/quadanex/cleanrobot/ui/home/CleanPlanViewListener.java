/*
 * Forwards room events from the global map view to the clean-plan screen: a touch opens the room
 * popup with the touched data, and a selection updates the plan's selection state and logs it.
 */
package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.Logger2;
import com.mivevo2.glview.GlobalView;

/**
 * 清扫规划 - 监听器
 */
class CleanPlanViewListener implements GlobalView.RoomListener {
    final ActivityCleanPlan plan;

    CleanPlanViewListener(ActivityCleanPlan plan) {
        this.plan = plan;
    }

    @Override
    public void onRoomTouch(int[] list, byte roomId, int fixedRoomType) {
        plan.showRoomPopupWindow(list, roomId, fixedRoomType);
    }

    @Override
    public void onRoomSelect(byte roomId, boolean select) {
        plan.setRoomSelect(roomId, select);
        Logger2.d("Robot/ActCleanPlan", "setSelect: " + " roomId " + roomId + " , select； " + select);
        // In mode 23 a selection also puts the map view into that mode, prepares the drawing layer
        // for the chosen room and swaps the two toolbar icons to the split-complete and split-back
        // images.
        if (plan.mode == 23) {
            plan.mapView.setCurrentCleanMode(23, false);
            plan.initDrawLayer(roomId);
            plan.mergeImage.setImageResource(R.drawable.ic_split_complete);
            plan.splitImage.setImageResource(R.drawable.ic_split_back);
        }
    }
}
