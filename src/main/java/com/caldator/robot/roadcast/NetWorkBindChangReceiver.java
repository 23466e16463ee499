package com.caldator.robot.roadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.caldator.robot.util.EventBusUtils;

/**
 * During manual binding: each change of the network or Wi-Fi state is told as event 1035, on
 * which the binding screen checks whether the phone is now on the robot's hotspot.
 */
public class NetWorkBindChangReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBusUtils.sendEventMsg(1035);
    }
}
