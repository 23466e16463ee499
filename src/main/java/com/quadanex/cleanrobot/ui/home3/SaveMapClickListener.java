/*
 * Clears saveMapPending, shows the timed loading dialog and saves the memory map with false,
 * requesting nothing more.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.view.View;

import com.quadanex.cleanrobot.utils.Robot;
import com.quadanex.cleanrobot.utils.RobotState;

class SaveMapClickListener implements View.OnClickListener {
    final ActivityHome3 home;

    SaveMapClickListener(ActivityHome3 activityHome3) {
        this.home = activityHome3;
    }

    @Override
    public void onClick(View v) {
        this.home.saveMapPending = false;
        this.home.showTimeOutLoadingDialog();
        Robot.getMasterRequest().saveMemoryMap(RobotState.currentRoomId, false);
    }
}
