/*
 * Opens the clean plan for the selected map with the received bytes and a new room plan of (1,
 * ""), then refreshes map plans and hides loading. It checks no flag and leaves the timeout
 * message queued.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.mivevo2.bean.CleanPlanInfo;

/** Opens the clean plan with the received map data. */
class RoomPlanUpdateRunnable implements Runnable {

    final ActivityHome2 home;
    final byte[] data;

    RoomPlanUpdateRunnable(ActivityHome2 home, byte[] data) {
        this.home = home;
        this.data = data;
    }

    @Override
    public void run() {
        CleanPlanInfo.RoomCleanPlan roomCleanPlan = new CleanPlanInfo.RoomCleanPlan((byte) 1, "");
        home.openCleanPlanWithData(home.selectedMapName, roomCleanPlan, data);
        home.refreshMapPlans();
        home.dismissLoadingDialog();
    }
}
