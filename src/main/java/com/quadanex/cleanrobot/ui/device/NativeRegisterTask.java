/*
 * Register retry loop for the native link, run on a worker thread; it shares mIsWorking,
 * mRegisterCount and mTime with the screen and ends the wait through the screen's handler.
 */
package com.quadanex.cleanrobot.ui.device;

import com.quadanex.cleanrobot.nativecaller.NativeCallerManager;
import com.quadanex.cleanrobot.utils.LanguageUtil;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.ServerConfig;

import java.util.ArrayList;

/**
 * Native path: sends register (2011) every 3 s until the 2011 reply stops it (mIsWorking false)
 * or mRegisterCount reaches mTime; then message 0 ends the wait. Blocks its thread.
 */
class NativeRegisterTask implements Runnable {
    final ActivityConfigTip activity;

    NativeRegisterTask(ActivityConfigTip activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // mIsWorking is read only here, so a reply that clears it during the sleep still lets the
        // count step once, and the loop then exits without message 0.
        while (activity.mIsWorking) {
            Logger2.info(((BaseActivity) activity).TAG, "register --> mRegisterCount: " + activity.mRegisterCount);
            // With mTime 3, commands go out at counts 0, 1 and 2 (about 9 s), and count 3 falls
            // through to the time-out. The count is not reset here.
            if (activity.mRegisterCount < activity.mTime) {
                ArrayList<String> list = NativeCallerManager.getInstance().newParamList();
                list.add(activity.mUser);
                list.add(activity.mPassword);
                list.add("");
                list.add(ServerConfig.productId + "");
                list.add(LanguageUtil.getLanguageType() + "");
                NativeCallerManager.getInstance().sendCommand(activity, 2011, list);
                try {
                    Thread.sleep(3000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ++activity.mRegisterCount;
                continue;
            }
            activity.mCurrentHandler.removeMessages(0);
            // Message 0 closes the loading dialog and shows the network toast; clearing mIsWorking
            // then ends the loop.
            activity.mCurrentHandler.sendEmptyMessage(0);
            activity.mIsWorking = false;
        }
    }
}
