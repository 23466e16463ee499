/*
 * Delete callback from the map list adapter that first returns the list to normal mode and then
 * asks for confirmation. The visible layout is shown, the hidden one removed, delete mode turned
 * off and the adapter redrawn.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;
import android.widget.LinearLayout;

import com.quadanex.cleanrobot.adapter.MapListAdapter2;

class HomeMapSwitchListener implements MapListAdapter2.MapDeleteCallback {
    final ActivityHome2 activity;
    final LinearLayout visibleLayout;
    final LinearLayout hiddenLayout;

    HomeMapSwitchListener(ActivityHome2 activity, LinearLayout visibleLayout, LinearLayout hiddenLayout) {
        this.activity = activity;
        this.visibleLayout = visibleLayout;
        this.hiddenLayout = hiddenLayout;
    }

    @Override
    public void onDeleteMap(int mapId) {
        this.visibleLayout.setVisibility(View.VISIBLE);
        this.hiddenLayout.setVisibility(View.GONE);
        this.activity.planAdapter.setDeleteMode(false);
        this.activity.planAdapter.notifyDataSetChanged();
        // Open map dialogs are closed before the delete dialog for mapId is shown.
        this.activity.dismissMapDialogs();
        this.activity.showDeleteMapDialog(mapId);
    }
}
