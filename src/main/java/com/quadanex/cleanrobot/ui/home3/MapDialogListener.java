package com.quadanex.cleanrobot.ui.home3;

import android.view.View;
import android.widget.LinearLayout;

import com.quadanex.cleanrobot.adapter.MapListAdapter2;

class MapDialogListener implements MapListAdapter2.OnMapItemListener {
    final ActivityHome3 home;
    final LinearLayout listPanel;
    final LinearLayout editPanel;

    MapDialogListener(ActivityHome3 activityHome3, LinearLayout linearLayout, LinearLayout linearLayout2) {
        this.home = activityHome3;
        this.listPanel = linearLayout;
        this.editPanel = linearLayout2;
    }

    @Override
    public void onMapItem(int i) {
        // Mirrors MapListCallback for maps but turns the map adapter's edit mode off. The dialog
        // closes before handleMapItem receives the index.
        listPanel.setVisibility(View.VISIBLE);
        editPanel.setVisibility(View.GONE);
        this.home.viewPlanAdapter.setEditMode(false);
        this.home.viewPlanAdapter.notifyDataSetChanged();
        this.home.dismissMapDialog();
        this.home.handleMapItem(i);
    }
}
