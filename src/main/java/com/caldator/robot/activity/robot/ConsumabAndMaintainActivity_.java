package com.caldator.robot.activity.robot;

import android.content.Context;

import com.caldator.robot.activity.tuyarobot.m7.M7ConsumabAndMaintainActivity_;

/**
 * The consumables and maintenance screen of a robot (extras "sn", "robot_type") is the one the
 * M7 settings open: this name starts that screen.
 */
public final class ConsumabAndMaintainActivity_ {

    private ConsumabAndMaintainActivity_() {
    }

    public static M7ConsumabAndMaintainActivity_.IntentBuilder_ intent(Context context) {
        return M7ConsumabAndMaintainActivity_.intent(context);
    }
}
