/*
 * Handler callback for the home screen's queued messages, keyed by what: 0 is the load timeout, 1
 * fetches map data, 2 refreshes the map pager and 3 runs intent setup.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.os.Handler;
import android.os.Message;

/** General async dispatch: timeout, map data, pager notify, intent init. */
class HomeMessageHandler implements Handler.Callback {

    final ActivityHome2 home;

    HomeMessageHandler(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0: // 超时
                // Drops any further queued timeouts, so one expiry closes the loading dialog only
                // once.
                home.delayHandler.removeMessages(0);
                home.dismissLoadingDialog();
                break;
            case 1: // 获取地图数据
                home.getGlobalMapData(14591);
                break;
            case 2: // 更新页面
                home.delayHandler.removeMessages(2);
                if (home.mapPagerAdapter != null) {
                    home.mapPagerAdapter.notifyDataSetChanged();
                }
                break;
            case 3: // 初始化意图
                home.initIntent();
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
