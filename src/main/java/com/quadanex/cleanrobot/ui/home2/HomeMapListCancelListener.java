/*
 * Cancel listener for the map list dialog that takes the list out of delete mode. It shows the
 * list layout, hides the toggle layout, closes the map dialogs and turns off delete mode, then
 * redraws the adapter so the rows lose their delete state.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

class HomeMapListCancelListener implements DialogInterface.OnCancelListener {
    final ActivityHome2 activity;
    final LinearLayout listLayout;
    final LinearLayout toggleLayout;

    HomeMapListCancelListener(ActivityHome2 activity, LinearLayout listLayout, LinearLayout toggleLayout) {
        this.activity = activity;
        this.listLayout = listLayout;
        this.toggleLayout = toggleLayout;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.listLayout.setVisibility(View.VISIBLE);
        this.toggleLayout.setVisibility(View.GONE);
        this.activity.dismissMapDialogs();
        this.activity.planAdapter.setDeleteMode(false);
        this.activity.planAdapter.notifyDataSetChanged();
    }
}
