/*
 * Translates the control view's direction index into the code sent to the robot and stores it in
 * the manual-control screen's manualDirection.
 */
package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.cleanrobot.views.ControlView;

class ManualControlDirectionListener implements ControlView.ManualControlListener {
    final ActivityManualControl manualControl;

    ManualControlDirectionListener(ActivityManualControl control){
        this.manualControl = control;
    }

    @Override
    public void onDirectionChanged(int direction){
        // Index 0 maps to 1, 1 to 3, 2 to 4 and 3 to 2; any other index maps to 5.
        if (direction == 0) {
            this.manualControl.manualDirection = 1;
        } else if (direction == 1) {
            this.manualControl.manualDirection = 3;
        } else if (direction == 2) {
            this.manualControl.manualDirection = 4;
        } else if (direction == 3) {
            this.manualControl.manualDirection = 2;
        } else {
            // 5 is the only value for which ActivityManualControl.onBackPressed acts.
            this.manualControl.manualDirection = 5;
        }
        // Every change, including a change to 5, is sent for the current room right away.
        NativeCaller.DeviceManualCtrl(RobotState.currentRoomId, this.manualControl.manualDirection);
    }
}
