/*
 * Click handler that sends a stop to the robot and then opens the history map screen.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.content.Intent;
import android.view.View;

class HistoryMapClickListener implements View.OnClickListener {
    final ActivityHome3 homeActivity;

    HistoryMapClickListener(ActivityHome3 home) {
        homeActivity = home;
    }

    @Override
    public void onClick(View view) {
        // Stop the robot.
        homeActivity.stopClean(homeActivity);
        // The stop request goes out before the new screen is started.
        homeActivity.startActivity(new Intent(homeActivity, ActivityHistoryMap.class));
    }
}
