/*
 * Enters delete mode on the map list, mirroring ShowListClickListener but using roomPlanAdapter.
 * ShowCleanPanelClickListener reverses these steps.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.view.View;
import android.widget.LinearLayout;

class ShowMapPanelClickListener implements View.OnClickListener {
    final ActivityHome3 home;
    final LinearLayout listPanel;
    final LinearLayout editPanel;

    ShowMapPanelClickListener(ActivityHome3 activityHome3, LinearLayout listPanel, LinearLayout editPanel) {
        this.home = activityHome3;
        this.listPanel = listPanel;
        this.editPanel = editPanel;
    }

    @Override
    public void onClick(View v) {
        this.listPanel.setVisibility(View.GONE);
        this.editPanel.setVisibility(View.VISIBLE);
        this.home.roomPlanAdapter.setDeleteMode(true);
        this.home.roomPlanAdapter.notifyDataSetChanged();
    }
}
