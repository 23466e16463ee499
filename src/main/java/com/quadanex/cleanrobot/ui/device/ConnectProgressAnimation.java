/*
 * Drives the connect progress ring and the percentage text from the animation's interpolated time.
 * It also stores the value on the activity, where ProgressEndListener and ProgressResumeAnimation
 * later read it.
 */
package com.quadanex.cleanrobot.ui.device;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 连接的动画效果
 */
class ConnectProgressAnimation extends Animation {
    final ActivityDeviceConnect activity;

    ConnectProgressAnimation(ActivityDeviceConnect activity) {
        this.activity = activity;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        float p = interpolatedTime * 100;
        // Capped at 99, so this animation alone never shows 100%. For example, time 1.0 gives 100,
        // which is stored as 99, the value ProgressEndListener tests for.
        p = p > 99 ? 99 : p;
        activity.progress = p;
        activity.progressText.setText((int) p + "%");
        activity.progressCircle.setProgress(p);
    }
}
