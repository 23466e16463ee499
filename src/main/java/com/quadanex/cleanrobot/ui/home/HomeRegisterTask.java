/*
 * Repeats registration command 2011 with the user, password, an empty string, the product id and
 * the language type while mIsWorking stays true. Attempts are about three seconds apart and
 * counted in mRegisterCount. Once mRegisterCount reaches mTime, the task posts handler message 0
 * and clears mIsWorking.
 */
package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.nativecaller.NativeCallerManager;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.LanguageUtil;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.ServerConfig;

import java.util.ArrayList;

class HomeRegisterTask implements Runnable {
    final ActivityHome home;

    HomeRegisterTask(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void run() {
        // mIsWorking is read on each pass, so clearing it ends the loop at the next check without
        // posting message 0.
        while(home.mIsWorking) {
            Logger2.info(((BaseActivity) home).TAG, "register --> mRegisterCount: " + home.mRegisterCount);
            // With mTime 3 and a count starting at 0, three commands go out about 3 s apart, then
            // message 0 is posted after roughly 9 s.
            if(home.mRegisterCount < home.mTime) {
                ArrayList list = NativeCallerManager.getInstance().newParamList();
                list.add(home.mUser);
                list.add(home.mPassword);
                list.add("");
                list.add(ServerConfig.productId + "");
                list.add(LanguageUtil.getLanguageType() + "");
                NativeCallerManager.getInstance().sendCommand(home, 2011, list);
                try {
                    Thread.sleep(3000L);
                } catch(InterruptedException e) {
                    e.printStackTrace();
                }
                // The count also goes up when the sleep is interrupted, so an interruption only
                // shortens the gap.
                ++home.mRegisterCount;
                continue;
            }
            // Any queued message 0 is removed so only one is delivered for this timeout.
            home.mHandler.removeMessages(0);
            home.mHandler.sendEmptyMessage(0);
            home.mIsWorking = false;
        }
    }
}
