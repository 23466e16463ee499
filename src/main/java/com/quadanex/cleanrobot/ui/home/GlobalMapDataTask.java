/*
 * Timer task that logs, then asks the native layer for global map data of the map type fixed at
 * construction. As a TimerTask, it runs on the Timer's background thread rather than the UI
 * thread.
 */
package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.Logger2;

import java.util.TimerTask;

/**
 * 描述：获取全局地图数据任务
 */
class GlobalMapDataTask extends TimerTask {
    final ActivityHome home;
    final int mapType;

    GlobalMapDataTask(ActivityHome home, int mapType) {
        this.home = home;
        this.mapType = mapType;
    }

    @Override
    public void run() {
        Logger2.info(((BaseActivity) home).TAG, "getGlobalMapData -> mapType : " + mapType);
        NativeCaller.DeviceMapIDGetGlobalMapData(mapType);
    }
}
