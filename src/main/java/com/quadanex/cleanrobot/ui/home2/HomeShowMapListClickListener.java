/*
 * Click handler that puts the map list into delete mode: the list layout is hidden, the toggle
 * layout shown, and the adapter redrawn with delete mode on. HomeMapListHideClickListener performs
 * the reverse steps.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;
import android.widget.LinearLayout;

class HomeShowMapListClickListener implements View.OnClickListener {
    final ActivityHome2 activity;
    final LinearLayout listLayout;
    final LinearLayout toggleLayout;

    HomeShowMapListClickListener(ActivityHome2 activity, LinearLayout listLayout, LinearLayout toggleLayout) {
        this.activity = activity;
        this.listLayout = listLayout;
        this.toggleLayout = toggleLayout;
    }

    @Override
    public void onClick(View v) {
        this.listLayout.setVisibility(View.GONE);
        this.toggleLayout.setVisibility(View.VISIBLE);
        this.activity.planAdapter.setDeleteMode(true);
        this.activity.planAdapter.notifyDataSetChanged();
    }
}
