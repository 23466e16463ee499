package com.quadanex.cleanrobot.ui.device;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.nativecaller.NativeCallerManager;
import com.quadanex.cleanrobot.utils.RobotState;

import java.util.ArrayList;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Native path after the robot took the Wi-Fi data: once the phone is back on its own network, asks
 * for the robot's id by serial (3007) until the reply gives one, then for control of the robot
 * (3015) until it is granted; the 3015 reply adds the device. Stops when the screen goes or the
 * attempt times out (configStep -1). Runs on an io thread, 2 s between requests.
 */
class AddDeviceSubscriber implements ObservableOnSubscribe<Integer> {
    final ActivityDeviceConnect activity;
    final String sn;

    AddDeviceSubscriber(ActivityDeviceConnect activity, String sn) {
        this.activity = activity;
        this.sn = sn;
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> e) throws Exception {
        activity.sleepMs(2000);
        while (!activity.deviceIdFetched && running()) {
            ArrayList<String> params = NativeCallerManager.getInstance().newParams();
            params.add(sn);
            NativeCallerManager.getInstance().send(activity, 3007, params);
            activity.sleepMs(2000);
        }
        while (activity.waitingLock && running()) {
            NativeCaller.SelectedDeviceId(RobotState.currentRoomId);
            activity.sleepMs(2000);
        }
        e.onComplete();
    }

    private boolean running() {
        return !activity.destroyed && activity.configStep != -1;
    }
}
