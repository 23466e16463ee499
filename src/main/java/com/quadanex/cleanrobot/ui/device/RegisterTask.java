/*
 * Register retry loop for the socket link, run on a worker thread: each round calls the cloud
 * register with the screen's user and password, and when the rounds run out it hands over to
 * message 0.
 */
package com.quadanex.cleanrobot.ui.device;

import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.Robot;

/**
 * Socket path: registers every 3 s until the reply (100) stops it or the retries run out, then
 * message 0. Blocks its thread.
 */
class RegisterTask implements Runnable {
    final ActivityConfigTip activity;

    RegisterTask(ActivityConfigTip activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (activity.mIsWorking) {
            Logger2.info(((BaseActivity) activity).TAG, "registerJava --> mRegisterCount: " + activity.mRegisterCount);
            // With mTime 2, register runs at counts 0 and 1 (about 6 s), and then count 2 sends
            // message 0 and clears mIsWorking.
            if (activity.mRegisterCount < activity.mTime) {
                Robot.getMasterRequest().register(activity.mUser, activity.mPassword, "");
                try {
                    Thread.sleep(3000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ++activity.mRegisterCount;
            } else {
                activity.mCurrentHandler.removeMessages(0);
                activity.mCurrentHandler.sendEmptyMessage(0);
                activity.mIsWorking = false;
            }
        }
    }
}
