/*
 * Turns a RemoteView direction into a manual code, stores it in pageReady and sends it through
 * NativeCaller with the current room id.
 */
package com.quadanex.cleanrobot.ui.home3;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.cleanrobot.views.RemoteView;

class RemoteViewListener implements RemoteView.OnRemoteDirectionListener {
    final ActivityManualControl manualControl;

    RemoteViewListener(ActivityManualControl activityManualControl) {
        this.manualControl = activityManualControl;
    }

    @Override
    public void onDirectionChanged(int direction) {
        // Mapping: 0 gives 2, 1 gives 1, 2 gives 3, and anything else gives 5. Code 4, which
        // ManualControlListener can produce, never comes from here.
        if (direction == 0) {
            this.manualControl.pageReady = 2;
        } else if (direction == 1) {
            this.manualControl.pageReady = 1;
        } else if (direction == 2) {
            this.manualControl.pageReady = 3;
        } else {
            manualControl.pageReady = 5;
        }
        NativeCaller.DeviceManualCtrl(RobotState.currentRoomId, this.manualControl.pageReady);
    }
}
