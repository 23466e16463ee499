/*
 * Returns the room plan list to normal mode when the dialog is cancelled, for example by back or
 * an outside tap. It clears delete mode, shows the list panel, hides the edit panel and refreshes
 * the clean status.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final ActivityHome3 home;
    final LinearLayout listPanel;
    final LinearLayout editPanel;

    DialogCancelListener(ActivityHome3 activityHome3, LinearLayout listPanel, LinearLayout editPanel) {
        this.home = activityHome3;
        this.listPanel = listPanel;
        this.editPanel = editPanel;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.home.roomListAdapter.setDeleteMode(false);
        this.listPanel.setVisibility(View.VISIBLE);
        this.editPanel.setVisibility(View.GONE);
        this.home.refreshCleanStatus();
    }
}
