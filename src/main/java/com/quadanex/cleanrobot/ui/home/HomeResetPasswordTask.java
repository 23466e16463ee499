/*
 * Calls NativeCaller.UserResetPassword about every three seconds while mIsWorking stays true,
 * counting attempts in mResetPasswordCount. Once the count reaches mTime, it posts handler message
 * 0 and clears mIsWorking.
 */
package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.ServerConfig;

class HomeResetPasswordTask implements Runnable {
    final ActivityHome home;

    HomeResetPasswordTask(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void run() {
        while(home.mIsWorking) {
            Logger2.info(((BaseActivity) home).TAG, "resetPassword --> mResetPasswordCount: " + home.mResetPasswordCount);
            if(home.mResetPasswordCount < home.mTime) {
                // Integer.parseInt throws NumberFormatException when productId is not numeric;
                // nothing here catches it, so the loop would end without posting message 0.
                NativeCaller.UserResetPassword(home.mUser, "RESET_PASSWORD_KEY_PLACEHOLDER", home.mPassword, Integer.parseInt(ServerConfig.productId));
                try {
                    Thread.sleep(3000L);
                } catch(InterruptedException e) {
                    e.printStackTrace();
                }
                ++home.mResetPasswordCount;
                continue;
            }
            // Clearing queued copies first means only a single message 0 is delivered when the
            // attempts run out.
            home.mHandler.removeMessages(0);
            home.mHandler.sendEmptyMessage(0);
            home.mIsWorking = false;
        }
    }
}
