/*
 * Handles cancelling a map fetch by stopping the fetch timer and the cleaning, then leaving
 * room-selection mode.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

class CancelGetMapClickListener implements View.OnClickListener {
    final ActivityHome2 home;

    CancelGetMapClickListener(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void onClick(View view) {
        home.cancelGetMapTimer();
        home.stopClean(home);
        // Only mode 10 is reset, to mode 11 with work status -1 and an emptied room set; other
        // modes keep their state.
        if (home.currentMode == 10) {
            home.workStatus = -1;
            home.currentMode = 11;
            home.selectedRooms.clear();
        }
        home.mapView.setSelectRoomMode(false);
    }
}
