/*
 * Leaves edit mode on the map list. It shows the list panel, hides the edit panel, and clears
 * delete mode on roomPlanAdapter, which holds the maps, then notifies it to redraw.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.view.View;
import android.widget.LinearLayout;

class ShowCleanPanelClickListener implements View.OnClickListener {
    final ActivityHome3 home;
    final LinearLayout listPanel;
    final LinearLayout editPanel;

    ShowCleanPanelClickListener(ActivityHome3 activityHome3, LinearLayout listPanel, LinearLayout editPanel) {
        this.home = activityHome3;
        this.listPanel = listPanel;
        this.editPanel = editPanel;
    }

    @Override
    public void onClick(View v) {
        this.listPanel.setVisibility(View.VISIBLE);
        this.editPanel.setVisibility(View.GONE);
        this.home.roomPlanAdapter.setDeleteMode(false);
        this.home.roomPlanAdapter.notifyDataSetChanged();
    }
}
