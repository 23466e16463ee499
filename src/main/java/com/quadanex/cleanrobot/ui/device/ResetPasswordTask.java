/*
 * Password-reset retry loop for the socket link, run on a worker thread; it shares mIsWorking,
 * mResetPasswordCount and mTime with the screen and ends the wait through its handler's message 0.
 */
package com.quadanex.cleanrobot.ui.device;

import com.quadanex.cleanrobot.utils.ActivityUtils2;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.Robot;

/**
 * Socket path: resets the password every 3 s until the reply (104) stops it or the retries run
 * out, then message 0. Blocks its thread.
 */
class ResetPasswordTask implements Runnable {
    final ActivityConfigTip activity;

    ResetPasswordTask(ActivityConfigTip activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (activity.mIsWorking) {
            Logger2.info(((BaseActivity) activity).TAG, "resetPasswordJava --> mResetPasswordCount: " + activity.mResetPasswordCount);
            if (activity.mResetPasswordCount < activity.mTime) {
                // The key is rebuilt each round from the user name through ActivityUtils2.hash,
                // with the #KEY# marker before it.
                String key = "#KEY#" + ActivityUtils2.hash("RESET_PASSWORD_SALT#" + activity.mUser);
                Robot.getMasterRequest().resetPassword(activity.mUser, activity.mPassword, key);
                try {
                    Thread.sleep(3000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ++activity.mResetPasswordCount;
            } else {
                // Calling removeMessages before sendEmptyMessage leaves only one message 0 queued,
                // so the dialog closes and the toast shows once.
                activity.mCurrentHandler.removeMessages(0);
                activity.mCurrentHandler.sendEmptyMessage(0);
                activity.mIsWorking = false;
            }
        }
    }
}
