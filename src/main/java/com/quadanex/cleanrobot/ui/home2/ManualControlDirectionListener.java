/*
 * Turns a ControlView direction index into a readyState code, stores it on the activity and sends
 * it with the current room id on every change.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.cleanrobot.views.ControlView;

class ManualControlDirectionListener implements ControlView.ManualControlListener {
    final ActivityManualControl manualControl;

    ManualControlDirectionListener(ActivityManualControl control) {
        manualControl = control;
    }

    @Override
    public void onDirectionChanged(int direction) {
        // Mapping: 0 gives 1, 1 gives 3, 2 gives 4 and 3 gives 2. Any other index, including a
        // negative one, gives 5.
        if (direction == 0) {
            manualControl.readyState = 1;
        } else if (direction == 1) {
            manualControl.readyState = 3;
        } else if (direction == 2) {
            manualControl.readyState = 4;
        } else if (direction == 3) {
            manualControl.readyState = 2;
        } else {
            manualControl.readyState = 5;
        }
        NativeCaller.DeviceManualCtrl(RobotState.currentRoomId, manualControl.readyState);
    }
}
