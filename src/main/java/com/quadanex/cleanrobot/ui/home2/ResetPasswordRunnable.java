/*
 * Sends a reset-password request every three seconds while syncPending stays set, counting in
 * mapSyncRetries against syncRetryLimit. At the limit it posts timeout message 0 and clears the
 * flag to end the loop.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.ServerConfig;

/** Repeated reset-password requests while the sync flag is set, up to the retry limit. */
class ResetPasswordRunnable implements Runnable {

    final ActivityHome2 home;

    ResetPasswordRunnable(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void run() {
        while (home.syncPending) {
            if (home.mapSyncRetries < home.syncRetryLimit) {
                // Integer.parseInt throws NumberFormatException when productId is not a plain
                // integer, and that exception leaves run.
                NativeCaller.UserResetPassword(home.mUser,"YOUR_RESET_KEY",
                        home.mPassword, Integer.parseInt(ServerConfig.productId));

                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                home.mapSyncRetries++;
            } else {
                home.delayHandler.removeMessages(0);
                home.delayHandler.sendEmptyMessage(0);
                home.syncPending = false;
            }
        }
    }
}
