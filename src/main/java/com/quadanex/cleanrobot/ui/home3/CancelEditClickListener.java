/*
 * Leaves delete mode on the room plan list. It clears the adapter flag, shows the list panel,
 * hides the edit panel and notifies the adapter so the rows redraw.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.view.View;
import android.widget.LinearLayout;

class CancelEditClickListener implements View.OnClickListener {
    final ActivityHome3 home;
    final LinearLayout listPanel;
    final LinearLayout editPanel;

    CancelEditClickListener(ActivityHome3 activityHome3, LinearLayout listPanel, LinearLayout editPanel) {
        this.home = activityHome3;
        this.listPanel = listPanel;
        this.editPanel = editPanel;
    }

    @Override
    public void onClick(View v) {
        this.home.roomListAdapter.setDeleteMode(false);
        this.listPanel.setVisibility(View.VISIBLE);
        this.editPanel.setVisibility(View.GONE);
        this.home.roomListAdapter.notifyDataSetChanged();
    }
}
