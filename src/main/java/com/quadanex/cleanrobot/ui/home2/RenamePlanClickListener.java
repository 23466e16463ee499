/*
 * Confirms a room rename. The trimmed text must be non-empty and at most 32 bytes; otherwise a
 * toast explains and the dialog stays open. A valid name closes the dialog, shows on the map and
 * is saved for the room id.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.text.TextUtils;
import android.view.View;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.dialog.CustomRoomDialog;
import com.quadanex.cleanrobot.utils.ToastUtil2;

/** Room rename dialog — confirm. */
class RenamePlanClickListener implements View.OnClickListener {

    final ActivityCleanPlan plan;
    final CustomRoomDialog input;
    final byte roomId;

    RenamePlanClickListener(ActivityCleanPlan plan, CustomRoomDialog input, byte roomId) {
        this.plan = plan;
        this.input = input;
        this.roomId = roomId;
    }

    @Override
    public void onClick(View v) {
        String name = input.getText().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil2.getInstance(plan).show(plan.getString(R.string.clean_plan_input_rename));
            return;
        }
        // Counts bytes in the default charset, which is UTF-8 on Android, not characters: 11
        // three-byte characters make 33 bytes and are rejected.
        if (name.getBytes().length > 32) {
            ToastUtil2.getInstance(plan).show(plan.getString(R.string.name_length_limit));
            return;
        }
        input.dismiss();
        plan.mapController.setRoomText(name);
        plan.setRoomName(name, roomId);
    }
}
