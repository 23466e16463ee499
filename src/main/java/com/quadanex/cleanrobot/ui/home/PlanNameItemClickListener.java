/*
 * Applies a room name picked from a list. It closes the room popup, writes the chosen name onto
 * the map view, and saves it for the room id fixed at creation.
 */
package com.quadanex.cleanrobot.ui.home;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * 描述：清扫规划-选择名称条目
 */
class PlanNameItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityCleanPlan plan;
    final List items;
    final byte roomId;

    PlanNameItemClickListener(ActivityCleanPlan plan, List items, byte roomId) {
        this.plan = plan;
        this.items = items;
        this.roomId = roomId;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (plan.roomPopup != null) {
            plan.roomPopup.dismiss();
        }
        // Items must be Strings in the same order as the list rows, because position indexes them
        // directly.
        plan.mapView.setRoomText((String) items.get(position));
        plan.setRoomName((String) items.get(position), roomId);
    }
}
