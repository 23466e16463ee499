/*
 * When the map list dialog is cancelled, shows the main layout again, hides the edit layout,
 * closes the map dropdown and turns off delete mode on the room plan adapter.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

class MapListCancelListener implements DialogInterface.OnCancelListener {
    final ActivityHome3 homeActivity;
    final LinearLayout mainLayout;
    final LinearLayout editLayout;

    MapListCancelListener(ActivityHome3 home, LinearLayout layout, LinearLayout layout1) {
        homeActivity = home;
        mainLayout = layout;
        editLayout = layout1;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        mainLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.GONE);
        homeActivity.dismissMapDropdown();
        homeActivity.roomPlanAdapter.setDeleteMode(false);
        // Notifying the adapter makes its rows redraw out of delete mode.
        homeActivity.roomPlanAdapter.notifyDataSetChanged();
    }
}
