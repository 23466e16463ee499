/*
 * Password-reset retry loop for the native link, run on a worker thread; it steps
 * mResetPasswordCount against mTime and ends the wait through message 0 on the screen's handler.
 */
package com.quadanex.cleanrobot.ui.device;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.ServerConfig;

/**
 * Native path: resets the password (reply 2006) every 3 s until the reply stops it or
 * mResetPasswordCount reaches mTime; then message 0 ends the wait. Blocks its thread.
 */
class NativeResetPasswordTask implements Runnable {
    final ActivityConfigTip activity;

    NativeResetPasswordTask(ActivityConfigTip activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (activity.mIsWorking) {
            Logger2.info(((BaseActivity) activity).TAG, "resetPassword --> mResetPasswordCount: " + activity.mResetPasswordCount);
            if (activity.mResetPasswordCount < activity.mTime) {
                // Integer.parseInt throws NumberFormatException on a productId that is not a
                // number, which ends this thread's loop.
                NativeCaller.UserResetPassword(activity.mUser, "RESET_PASSWORD_KEY_PLACEHOLDER", activity.mPassword,
                        Integer.parseInt(ServerConfig.productId));
                try {
                    Thread.sleep(3000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ++activity.mResetPasswordCount;
                continue;
            }
            activity.mCurrentHandler.removeMessages(0);
            activity.mCurrentHandler.sendEmptyMessage(0);
            activity.mIsWorking = false;
        }
    }
}
