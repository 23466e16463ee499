/*
 * Turns a ControlView direction into a manual-mode code, stores it in the activity's pageReady
 * field and sends it with the current room id to the master request.
 */
package com.quadanex.cleanrobot.ui.home3;

import com.quadanex.cleanrobot.utils.Robot;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.cleanrobot.views.ControlView;

class ManualControlListener implements ControlView.OnControlListener {
    final ActivityManualControl manualControl;

    ManualControlListener(ActivityManualControl activityManualControl) {
        this.manualControl = activityManualControl;
    }

    @Override
    public void onControlChanged(int direction) {
        // Mapping: 0 gives 1, 1 gives 3, 2 gives 4, 3 gives 2, and any other value gives 5.
        // RemoteViewListener uses a different table for the same field.
        if (direction == 0) {
            this.manualControl.pageReady = 1;
        } else if (direction == 1) {
            this.manualControl.pageReady = 3;
        } else if (direction == 2) {
            this.manualControl.pageReady = 4;
        } else if (direction == 3) {
            this.manualControl.pageReady = 2;
        } else {
            manualControl.pageReady = 5;
        }
        Robot.getMasterRequest().setCleanManualMode(RobotState.currentRoomId, manualControl.pageReady);
    }
}
