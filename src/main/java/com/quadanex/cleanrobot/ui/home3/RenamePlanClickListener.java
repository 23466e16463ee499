/*
 * Confirms the room rename dialog. It validates the trimmed text, then closes the dialog and
 * applies the name to the map view and to the room id.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.text.TextUtils;
import android.view.View;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.dialog.CustomRoomDialog;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class RenamePlanClickListener implements View.OnClickListener {
    final byte roomId;
    final ActivityCleanPlan plan;
    final CustomRoomDialog dialog;

    RenamePlanClickListener(ActivityCleanPlan activityCleanPlan, CustomRoomDialog customRoomDialog, byte roomId) {
        this.plan = activityCleanPlan;
        this.dialog = customRoomDialog;
        this.roomId = roomId;
    }

    @Override
    public void onClick(View v) {
        String trim = this.dialog.getText().trim();
        // Text that is empty after trimming shows the rename prompt and leaves the dialog open.
        if (TextUtils.isEmpty(trim)) {
            ToastUtil2.getInstance(this.plan).show(this.plan.getString(R.string.clean_plan_input_rename));
        } else if (trim.getBytes().length > 32) {
            ToastUtil2.getInstance(this.plan).show(this.plan.getString(R.string.name_length_limit));
        } else {
            this.dialog.dismiss();
            this.plan.mapView.setRoomText(trim);
            this.plan.setRoomName(trim, this.roomId);
        }
    }
}
