package com.caldator.robot.activity.tuyarobot.d5s;

import android.content.Context;

import com.caldator.robot.activity.tuyarobot.TuyaControlModeActivity_;

/**
 * Manual control of the D5S is the Tuya robots' manual control screen (TuyaControlModeActivity_):
 * the D5S main screen takes its keys as events 1003 (direction, dp 26) and 1031 (mode, dp 25), as
 * the other Tuya main screens do. Of the extras the D5S passes, the screen reads "isWordStute".
 */
public final class D5SControlModeActivity_ {

    private D5SControlModeActivity_() {
    }

    public static TuyaControlModeActivity_.IntentBuilder_ intent(Context context) {
        return TuyaControlModeActivity_.intent(context);
    }
}
