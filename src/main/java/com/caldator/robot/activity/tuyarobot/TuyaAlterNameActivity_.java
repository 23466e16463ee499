package com.caldator.robot.activity.tuyarobot;

import android.content.Context;

import com.caldator.robot.activity.humidifier.HumidifierAlterNameActivity_;

/**
 * The rename screen of the Tuya robots is the humidifier's rename screen
 * (HumidifierAlterNameActivity_): it takes "robotName" and sends the new name as event 1004 to the
 * settings screen that started it.
 */
public final class TuyaAlterNameActivity_ {

    private TuyaAlterNameActivity_() {
    }

    public static HumidifierAlterNameActivity_.IntentBuilder_ intent(Context context) {
        return HumidifierAlterNameActivity_.intent(context);
    }

    public static HumidifierAlterNameActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return HumidifierAlterNameActivity_.intent(fragment);
    }
}
