/*
 * Dialog cancel listener that restores the home screen's plan list. It turns delete mode off,
 * shows the list, hides the empty layout and then calls refreshSelectedRooms. Unlike the list
 * toggle listener, it does not notify the adapter itself.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;
import android.widget.LinearLayout;

class MapPlanCancelListener implements android.content.DialogInterface.OnCancelListener {
    final ActivityHome2 home;
    final LinearLayout listLayout;
    final LinearLayout emptyLayout;

    MapPlanCancelListener(ActivityHome2 home, LinearLayout listLayout, LinearLayout emptyLayout) {
        this.home = home;
        this.listLayout = listLayout;
        this.emptyLayout = emptyLayout;
    }

    @Override
    public void onCancel(android.content.DialogInterface dialog) {
        home.cleanListAdapter.setDeleteMode(false);
        listLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        home.refreshSelectedRooms();
    }
}
