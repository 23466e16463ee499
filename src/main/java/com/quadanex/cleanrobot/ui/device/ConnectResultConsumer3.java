/*
 * Handles an integer connect result from an RxJava stream. A result of 0 first speeds up the
 * progress, and every result then shows the progress layout.
 */
package com.quadanex.cleanrobot.ui.device;

import io.reactivex.functions.Consumer;

class ConnectResultConsumer3 implements Consumer<Integer> {
    final ActivityDeviceConnect activity;

    ConnectResultConsumer3(ActivityDeviceConnect activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Integer result) throws Exception {
        // Skip all UI work once the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }
        if (result == 0) {
            activity.speedUpProgress();
        }
        activity.showProgressLayout();
    }
}
