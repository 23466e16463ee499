/*
 * Handles a delete request from the map list. The map panel returns to normal view and the map id
 * is handed to the activity's confirmDeleteMap.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.view.View;
import android.widget.LinearLayout;

import com.quadanex.cleanrobot.adapter.MapListAdapter2;

class MapDialogListener implements MapListAdapter2.MapDeleteCallback {
    final ActivityHome3 home;
    final LinearLayout listPanel;
    final LinearLayout editPanel;

    MapDialogListener(ActivityHome3 activityHome3, LinearLayout listPanel, LinearLayout editPanel) {
        this.home = activityHome3;
        this.listPanel = listPanel;
        this.editPanel = editPanel;
    }

    @Override
    public void onDeleteMap(int mapId) {
        // Mirrors MapListCallback for maps, turning the map adapter's edit mode off. The dialog
        // closes before confirmDeleteMap receives the index.
        listPanel.setVisibility(View.VISIBLE);
        // Panels are swapped before the adapter is reset, the same order MapListCallback uses.
        editPanel.setVisibility(View.GONE);
        // This is roomPlanAdapter, which holds the maps, not roomListAdapter, which holds the room
        // plans.
        this.home.roomPlanAdapter.setDeleteMode(false);
        this.home.roomPlanAdapter.notifyDataSetChanged();
        this.home.dismissMapDropdown();
        this.home.confirmDeleteMap(mapId);
    }
}
