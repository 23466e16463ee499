/*
 * Closes the map management dialog if it is showing and greys out the plan image. It also clears
 * the pending map-list flag, which makes MapLoadFinishRunnable ignore a later load result.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.R;

/** Hide the map management dialog and reset the map button. */
class HideMapLoadingRunnable implements Runnable {

    final ActivityHome2 home;

    HideMapLoadingRunnable(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void run() {
        if (home.mapManageDialog != null && home.mapManageDialog.isShowing()) {
            home.mapManageDialog.dismiss();
        }
        home.mapListRequested = false;
        home.planImage.setImageResource(R.drawable.home_map_gray);
    }
}
