/*
 * Enters delete mode on the room plan list. It hides the list panel, shows the edit panel, sets
 * delete mode on roomListAdapter and notifies it; CancelEditClickListener undoes each step.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.view.View;
import android.widget.LinearLayout;

class ShowListClickListener implements View.OnClickListener {
    final ActivityHome3 home;
    final LinearLayout listPanel;
    final LinearLayout editPanel;

    ShowListClickListener(ActivityHome3 activityHome3, LinearLayout listPanel, LinearLayout editPanel) {
        this.home = activityHome3;
        this.listPanel = listPanel;
        this.editPanel = editPanel;
    }

    @Override
    public void onClick(View v) {
        this.listPanel.setVisibility(View.GONE);
        this.editPanel.setVisibility(View.VISIBLE);
        this.home.roomListAdapter.setDeleteMode(true);
        this.home.roomListAdapter.notifyDataSetChanged();
    }
}
