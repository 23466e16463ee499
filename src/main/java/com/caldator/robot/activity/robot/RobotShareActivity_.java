package com.caldator.robot.activity.robot;

import android.content.Context;

import com.caldator.robot.activity.tuyarobot.TuyaShareActivity_;

/**
 * Sharing a robot (extra "sn") is the share screen of the Tuya robots: this name starts that screen.
 */
public final class RobotShareActivity_ {

    private RobotShareActivity_() {
    }

    public static TuyaShareActivity_.IntentBuilder_ intent(Context context) {
        return TuyaShareActivity_.intent(context);
    }
}
