package com.quadanex.cleanrobot.ui.home3;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.Logger2;
import com.mivevo2.glview.GlobalView;

class SplitSelectListener implements GlobalView.RoomListener {
    final ActivityCleanPlan plan;

    SplitSelectListener(ActivityCleanPlan activityCleanPlan) {
        this.plan = activityCleanPlan;
    }

    @Override
    public void onRoomTouch(int[] point, byte roomId, int value) {
        // A touched room opens its room name popup.
        this.plan.showRoomPopupWindow(point, roomId, value);
    }

    @Override
    public void onRoomSelect(byte roomId, boolean select) {
        // Selection is recorded in every mode. Only mode 23 also sets the map to mode 23 with
        // false, starts the split line drawing, and swaps the icons and tip.
        this.plan.setRoomSelect(roomId, select);
        Logger2.debug(((BaseActivity) this.plan).TAG, "setSelect:  roomId " + roomId + " , select； " + select);
        if (this.plan.mode == 23) {
            this.plan.mapView.setCurrentCleanMode(23, false);
            this.plan.initDrawing(roomId);
            this.plan.mergeImage.setImageResource(R.drawable.ic_split_complete);
            this.plan.splitImage.setImageResource(R.drawable.ic_split_back);
            this.plan.tipText.setText(this.plan.getString(R.string.clean_plan_tip_split));
        }
    }
}
