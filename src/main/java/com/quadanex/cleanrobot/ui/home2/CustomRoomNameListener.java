package com.quadanex.cleanrobot.ui.home2;

import android.text.TextUtils;
import android.view.View;

import com.quadanex.cleanrobot.dialog.CustomRoomDialog;

/** Confirm of the custom room name dialog: names the room on the plan and redraws the map. */
class CustomRoomNameListener implements View.OnClickListener {
    final ActivityCleanPlan plan;
    final CustomRoomDialog dialog;
    final byte roomId;

    CustomRoomNameListener(ActivityCleanPlan plan, CustomRoomDialog dialog, byte roomId) {
        this.plan = plan;
        this.dialog = dialog;
        this.roomId = roomId;
    }

    @Override
    public void onClick(View v) {
        String name = dialog.getText();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        plan.setRoomName(name, roomId);
        plan.mapController.refreshMap();
        dialog.dismiss();
    }
}
