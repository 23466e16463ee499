/*
 * Closes the map dropdown, then starts the history map screen, with no check on how many maps
 * exist.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.content.Intent;
import android.view.View;

class OpenHistoryClickListener implements View.OnClickListener {
    final ActivityHome3 home;

    OpenHistoryClickListener(ActivityHome3 activityHome3) {
        this.home = activityHome3;
    }

    @Override
    public void onClick(View v) {
        this.home.dismissMapDropdown();
        this.home.startActivity(new Intent(this.home, ActivityHistoryMap.class));
    }
}
