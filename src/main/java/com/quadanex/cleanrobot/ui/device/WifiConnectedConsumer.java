package com.quadanex.cleanrobot.ui.device;

import io.reactivex.functions.Consumer;

/**
 * Phone on the robot's hotspot (0): the search animation gives way to the progress and the Wi-Fi
 * name and password go to the robot. Failure (-1) asks the user to join the hotspot by hand.
 */
class WifiConnectedConsumer implements Consumer<Integer> {
    final ActivityDeviceConnect activity;

    WifiConnectedConsumer(ActivityDeviceConnect activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Integer result) throws Exception {
        if (activity.isFinishing()) {
            return;
        }
        if (result == 0) {
            activity.connectGif.setOnAnimationStop(null);
            activity.connectGif.b();
            activity.showBindingProgress();
            activity.startApConfig();
        } else {
            activity.showConnectFailDialog();
        }
    }
}
