/*
 * Stops cleaning through the activity, then starts the history map screen with an explicit intent.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.content.Intent;
import android.view.View;

/** History map entry. */
class HistoryMapClickListener implements View.OnClickListener {

    final ActivityHome2 home;

    HistoryMapClickListener(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        home.stopClean(home);
        home.startActivity(new Intent(home, ActivityHistoryMap.class));
    }
}
