package com.caldator.robot.activity.humidifier.h8;

import android.content.Context;

import com.caldator.robot.activity.humidifier.HumidifierMainActivity_;

/**
 * Main screen of the H8 humidifier: the humidifier main screen does this job, so its intent opens
 * HumidifierMainActivity_ with the same extras.
 */
public final class H8MainActivity_ {

    private H8MainActivity_() {
    }

    public static HumidifierMainActivity_.IntentBuilder_ intent(Context context) {
        return HumidifierMainActivity_.intent(context);
    }
}
