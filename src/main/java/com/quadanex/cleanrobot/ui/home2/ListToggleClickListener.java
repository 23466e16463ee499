/*
 * Click listener that turns off delete mode on the home screen's clean plan adapter, shows the
 * list layout and hides the empty layout. It then notifies the adapter, so the redraw sees the
 * cleared flag.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;
import android.widget.LinearLayout;

class ListToggleClickListener implements View.OnClickListener {
    final ActivityHome2 home;
    final LinearLayout listLayout;
    final LinearLayout emptyLayout;

    ListToggleClickListener(ActivityHome2 home, LinearLayout listLayout, LinearLayout emptyLayout) {
        this.home = home;
        this.listLayout = listLayout;
        this.emptyLayout = emptyLayout;
    }

    @Override
    public void onClick(View view) {
        home.cleanListAdapter.setDeleteMode(false);
        listLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        home.cleanListAdapter.notifyDataSetChanged();
    }
}
