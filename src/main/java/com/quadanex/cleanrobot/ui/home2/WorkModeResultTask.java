/*
 * Turns a successful work-mode reply into a home screen mode and widget set, then resumes cleaning
 * if a resume was pending; a failed reply only shows a toast.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class WorkModeResultTask implements Runnable {
    final ActivityHome2 home;

    WorkModeResultTask(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void run() {
        if (home.mResponse.getResult() == 0) {
            // The work status picks the mode: 25 or 27 give 2; 14, 7 or 9 give 3; 35, 30 or 31
            // give 4 with the area widgets; 36 or 37 give 1; anything else gives 11 with all
            // widgets.
            if (home.workStatus == 25 || home.workStatus == 27) {
                home.currentMode = 2;
                home.showWallWidget();
            } else if (home.workStatus == 14 || home.workStatus == 7 || home.workStatus == 9) {
                home.currentMode = 3;
                home.showWallWidget();
            } else if (home.workStatus == 35 || home.workStatus == 30 || home.workStatus == 31) {
                home.currentMode = 4;
                home.areaEditPending = false;
                home.showAreaWidget();
            } else if (home.workStatus == 36 || home.workStatus == 37) {
                home.currentMode = 1;
                home.showWallWidget();
            } else {
                home.currentMode = 11;
                home.showAllWidget();
            }
            // The map view receives the new mode before any resumed clean starts.
            home.mapView.setCurrentCleanMode(home.currentMode, false);
            if (home.resumeCleanPending) {
                home.startClean(home);
            }
        } else {
            ToastUtil2.getInstance(home).show(home.getString(R.string.set_failed));
        }
    }
}
