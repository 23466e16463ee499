/*
 * Closes the home screen's plan list dialog, unless it is null or the activity is finishing, and
 * then always sets the plan image to the gray map drawable.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.R;

class DismissLoadingRunnable implements Runnable {
    final ActivityHome2 home;

    DismissLoadingRunnable(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void run() {
        if (home.planListDialog != null && !home.isFinishing()) {
            home.planListDialog.dismiss();
        }
        home.planImage.setImageResource(R.drawable.home_map_gray);
    }
}
