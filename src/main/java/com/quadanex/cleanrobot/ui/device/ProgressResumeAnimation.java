/*
 * Carries the progress ring and the percentage text from the activity's stored progress value up
 * to 100% over the course of the animation.
 */
package com.quadanex.cleanrobot.ui.device;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 进度恢复动画
 */
class ProgressResumeAnimation extends Animation {
    final ActivityDeviceConnect activity;

    ProgressResumeAnimation(ActivityDeviceConnect activity) {
        this.activity = activity;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // This is a linear blend from the saved value. With progress 60 and time 0.5, p = 60 + 0.5
        // × 40 = 80. The result is not written back to progress.
        float p = activity.progress + interpolatedTime * (100 - activity.progress);
        p = p > 100 ? 100 : p;
        activity.progressText.setText((int) p + "%");
        activity.progressCircle.setProgress(p);
    }
}
