/*
 * Handles picking a room name from a popup list. It closes the popup if one is open, shows the
 * chosen name on the map view, and passes it with the plan type to setRoomName.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class PlanItemClickListener2 implements AdapterView.OnItemClickListener {
    final ActivityCleanPlan planActivity;
    final List items;
    final byte planType;

    PlanItemClickListener2(ActivityCleanPlan plan, List list, byte planType) {
        planActivity = plan;
        items = list;
        this.planType = planType;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        if (planActivity.roomPopupWindow != null) {
            planActivity.roomPopupWindow.dismiss();
        }
        // items must hold Strings; any other element type fails this cast.
        planActivity.mapView.setRoomText((String) items.get(pos));
        // Set room name.
        planActivity.setRoomName((String) items.get(pos), planType);
    }
}
