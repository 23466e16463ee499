/*
 * Handler callback for the home screen. What 0 ends a loading wait, 1 requests global map data
 * with type 255, and 2 reruns initIntent. Any other code does nothing.
 */
package com.quadanex.cleanrobot.ui.home;

import android.os.Handler;
import android.os.Message;

import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.Logger2;

/**
 * 描述：首页消息处理
 */
class HomeMessageHandler implements Handler.Callback {
    final ActivityHome home;

    HomeMessageHandler(ActivityHome home) {
        this.home = home;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0: // 超时
                Logger2.info(((BaseActivity) home).TAG, "handleMessage : MSG_TIME_OUT");
                // Drops any other queued timeout messages, so a late duplicate cannot fire after
                // this one.
                home.mHandler.removeMessages(0);
                home.dismissLoadingDialog();
                break;
            case 1: // 获取全局地图
                home.getGlobalMapData(255);
                break;
            case 2:
                home.initIntent();
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
