package com.quadanex.cleanrobot.ui.home2;

import com.mivevo2.bean.CleanPlanInfo;

/** Opens the clean plan with the received map data if a map selection is pending. */
class RoomPlanRunnable implements Runnable {

    final ActivityHome2 home;
    final byte[] data;

    RoomPlanRunnable(ActivityHome2 home, byte[] data) {
        this.home = home;
        this.data = data;
    }

    @Override
    public void run() {
        // The flag is cleared first, so a second data arrival does not reopen the plan. The
        // timeout and dialog are cleared either way.
        if (home.awaitingMapSelect) {
            home.awaitingMapSelect = false;
            CleanPlanInfo.RoomCleanPlan roomCleanPlan = new CleanPlanInfo.RoomCleanPlan((byte) 1, "");
            home.openCleanPlanWithData(home.selectedMapName, roomCleanPlan, data);
            home.refreshMapPlans();
        }
        home.delayHandler.removeMessages(0);
        home.dismissLoadingDialog();
    }
}
