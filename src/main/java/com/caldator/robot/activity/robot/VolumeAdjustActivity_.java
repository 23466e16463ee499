package com.caldator.robot.activity.robot;

import android.content.Context;

import com.caldator.robot.activity.tuyarobot.TuyaVolumeAdjustActivity_;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * The robot's volume screen is the Tuya robots' one (volume in steps of ten percent, the chosen
 * step goes out as event 1038): this name starts that screen. "vol" is the volume on the robot's
 * 0..10 scale and is handed on as "volume" in percent.
 */
public final class VolumeAdjustActivity_ {

    private VolumeAdjustActivity_() {
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, TuyaVolumeAdjustActivity_.class);
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (context instanceof android.app.Activity) {
                ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        @Override
        public IntentBuilder_ extra(String name, int value) {
            if ("vol".equals(name)) {
                return super.extra(TuyaVolumeAdjustActivity_.VOLUME_EXTRA, value * 10);
            }
            return super.extra(name, value);
        }
    }
}
