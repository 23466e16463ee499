/*
 * Click handler that takes the map list out of delete mode: the list layout is shown, the toggle
 * layout hidden, and the adapter redrawn after delete mode is turned off. Unlike
 * HomeMapListCancelListener, it leaves the map dialogs open.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;
import android.widget.LinearLayout;

class HomeMapListHideClickListener implements View.OnClickListener {
    final ActivityHome2 activity;
    final LinearLayout listLayout;
    final LinearLayout toggleLayout;

    HomeMapListHideClickListener(ActivityHome2 activity, LinearLayout listLayout, LinearLayout toggleLayout) {
        this.activity = activity;
        this.listLayout = listLayout;
        this.toggleLayout = toggleLayout;
    }

    @Override
    public void onClick(View v) {
        this.listLayout.setVisibility(View.VISIBLE);
        this.toggleLayout.setVisibility(View.GONE);
        this.activity.planAdapter.setDeleteMode(false);
        this.activity.planAdapter.notifyDataSetChanged();
    }
}
