/*
 * Handles a tap in the room-name list. It closes the popup if one is open, then shows the tapped
 * name on the map and records it for the room id fixed at construction.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/** Room-picker popup — assign chosen room name. */
class CleanPlanItemClickListener implements AdapterView.OnItemClickListener {

    final ActivityCleanPlan plan;
    /**
     * The click position indexes this list directly, so its order must match the rows the picker
     * shows.
     */
    final List list;
    final byte roomId;

    CleanPlanItemClickListener(ActivityCleanPlan plan, List list, byte roomId) {
        this.plan = plan;
        this.list = list;
        this.roomId = roomId;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (plan.roomPopupWindow != null) {
            plan.roomPopupWindow.dismiss();
        }
        plan.mapController.setRoomText((String) list.get(position));
        plan.setRoomName((String) list.get(position), roomId);
    }
}
