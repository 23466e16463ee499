/*
 * Animation listener that starts the configuration timeout when an animation ends with the
 * progress held at 99 and no connection made.
 */
package com.quadanex.cleanrobot.ui.device;

import android.view.animation.Animation;

/**
 * 连接超时监听
 */
class ProgressEndListener implements Animation.AnimationListener {
    final ActivityDeviceConnect activity;

    ProgressEndListener(ActivityDeviceConnect activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The exact float comparison holds because ConnectProgressAnimation stores the literal cap
        // 99 when its time reaches the end.
        if (activity.progress == 99 && !activity.connected) {
            activity.onConfigTimeout();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
