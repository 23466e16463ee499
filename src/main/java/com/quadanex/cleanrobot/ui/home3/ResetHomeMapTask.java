/*
 * Closes the map manage dialog if it is showing, clears mapPagePending and sets the plan image to
 * the gray home map drawable.
 */
package com.quadanex.cleanrobot.ui.home3;

import com.quadanex.cleanrobot.R;

class ResetHomeMapTask implements Runnable {
    final ActivityHome3 homeActivity;

    ResetHomeMapTask(ActivityHome3 home) {
        homeActivity = home;
    }

    @Override
    public void run() {
        if (homeActivity.mapManageDialog != null && homeActivity.mapManageDialog.isShowing()) {
            homeActivity.mapManageDialog.dismiss();
        }
        homeActivity.mapPagePending = false;
        homeActivity.planImage.setImageResource(R.drawable.home_map_gray);
    }
}
