/*
 * Validates a room name typed in the rename dialog, then applies it: it updates the map label and
 * saves the name for the captured room id.
 */
package com.quadanex.cleanrobot.ui.home;

import android.text.TextUtils;
import android.view.View;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.dialog.CustomRoomDialog;
import com.quadanex.cleanrobot.utils.ToastUtil2;

/**
 * 描述：重命名房间提交
 */
class PlanRenameClickListener implements View.OnClickListener {
    final ActivityCleanPlan plan;
    final CustomRoomDialog input;
    final byte roomId;

    PlanRenameClickListener(ActivityCleanPlan plan, CustomRoomDialog input, byte roomId) {
        this.plan = plan;
        this.input = input;
        this.roomId = roomId;
    }

    @Override
    public void onClick(View v) {
        String name = input.getText().trim();
        // Empty or all-space input shows a toast and keeps the dialog open.
        if (TextUtils.isEmpty(name)) {
            ToastUtil2.getInstance(plan).show(plan.getString(R.string.clean_plan_input_rename));
            return;
        }
        byte[] bt = name.getBytes();
        // The limit counts encoded bytes, not characters. With Android's UTF-8 default, 32 ASCII
        // letters pass, but 11 Chinese characters (33 bytes) are rejected and the dialog stays
        // open.
        if (bt.length > 32) {
            ToastUtil2.getInstance(plan).show(plan.getString(R.string.name_length_limit));
            return;
        }
        input.dismiss();
        plan.mapView.setRoomText(name);
        plan.setRoomName(name, roomId);
    }
}
