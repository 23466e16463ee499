/*
 * Sends register request 2011 every three seconds while syncPending stays set, counting attempts
 * in planSyncRetries. When the count reaches syncRetryLimit, it posts timeout message 0 and clears
 * the flag, which ends the loop.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.nativecaller.NativeCallerManager;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.ServerConfig;
import com.quadanex.cleanrobot.utils.LanguageUtil;

import java.util.ArrayList;

/** Repeated register requests while the sync flag is set, up to the retry limit. */
class RegisterRunnable implements Runnable {

    final ActivityHome2 home;

    RegisterRunnable(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void run() {
        // Blocks the running thread about three seconds per attempt; with a limit of 3, requests
        // go out at counts 0, 1 and 2, and the fourth pass posts the timeout.
        while (home.syncPending) {
            Logger2.debug(((BaseActivity) home).TAG, "register --> mRegisterCount: " + home.planSyncRetries);
            if (home.planSyncRetries < home.syncRetryLimit) {
                // The parameter order is user, password, two empty fields, then product id and
                // language type as strings.
                ArrayList array = NativeCallerManager.getInstance().newParamList();
                array.add(home.mUser);
                array.add(home.mPassword);
                array.add("");
                array.add(""+ ServerConfig.productId);
                array.add(""+LanguageUtil.getLanguageType());
                NativeCallerManager.getInstance().sendRequest(home, 2011, array);
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                home.planSyncRetries++;
            } else {
                // Queued timeouts are removed before one is sent, so message 0 is handled once and
                // at once.
                home.delayHandler.removeMessages(0);
                home.delayHandler.sendEmptyMessage(0);
                home.syncPending = false;
            }
        }
    }
}
