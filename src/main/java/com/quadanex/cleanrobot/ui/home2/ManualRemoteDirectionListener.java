/*
 * Does the same job as the ControlView listener, but for RemoteView, which uses a different
 * index-to-code mapping.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.cleanrobot.views.RemoteView;

class ManualRemoteDirectionListener implements RemoteView.OnRemoteDirectionListener {
    final ActivityManualControl manualControl;

    ManualRemoteDirectionListener(ActivityManualControl control) {
        manualControl = control;
    }

    @Override
    public void onDirectionChanged(int direction) {
        // Mapping: 0 gives 2, 1 gives 1 and 2 gives 3. Anything else, such as 3, gives 5, so this
        // listener never sends code 4.
        if (direction == 0) {
            manualControl.readyState = 2;
        } else if (direction == 1) {
            manualControl.readyState = 1;
        } else if (direction == 2) {
            manualControl.readyState = 3;
        } else {
            manualControl.readyState = 5;
        }
        NativeCaller.DeviceManualCtrl(RobotState.currentRoomId, manualControl.readyState);
    }
}
