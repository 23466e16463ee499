/*
 * Switches the home plan list into delete mode by hiding the primary layout, showing the secondary
 * one and turning on the adapter's delete flag.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;
import android.widget.LinearLayout;

class HomeListHideClickListener implements View.OnClickListener {
    final ActivityHome2 homeActivity;
    final LinearLayout primaryLayout;
    final LinearLayout secondaryLayout;

    HomeListHideClickListener(ActivityHome2 home, LinearLayout primary, LinearLayout secondary) {
        homeActivity = home;
        primaryLayout = primary;
        secondaryLayout = secondary;
    }
    @Override
    public void onClick(View view) {
        primaryLayout.setVisibility(View.GONE);
        secondaryLayout.setVisibility(View.VISIBLE);
        // Setting the flag alone changes no visible row; notifyDataSetChanged makes the rows
        // rebind with delete mode on.
        homeActivity.cleanListAdapter.setDeleteMode(true);
        homeActivity.cleanListAdapter.notifyDataSetChanged();
    }
}
