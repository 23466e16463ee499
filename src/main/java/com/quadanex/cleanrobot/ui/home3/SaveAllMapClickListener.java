/*
 * Sets saveMapPending to true, saves the memory map with true, then at once requests all memory
 * maps for the current room. SaveMapClickListener instead sets the flag to false.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.view.View;

import com.quadanex.cleanrobot.utils.Robot;
import com.quadanex.cleanrobot.utils.RobotState;

class SaveAllMapClickListener implements View.OnClickListener {
    final ActivityHome3 home;

    SaveAllMapClickListener(ActivityHome3 activityHome3) {
        this.home = activityHome3;
    }

    @Override
    public void onClick(View v) {
        this.home.saveMapPending = true;
        this.home.showTimeOutLoadingDialog();
        Robot.getMasterRequest().saveMemoryMap(RobotState.currentRoomId, true);
        Robot.getMasterRequest().getAllMemoryMap(14591, RobotState.currentRoomId);
    }
}
