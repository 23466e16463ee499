/*
 * Timer task that asks the native layer, on every run, for the global map of the map id fixed at
 * construction.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;

import java.util.TimerTask;

class GlobalMapRequestTask extends TimerTask {
    final ActivityHome2 home;
    final int mapId;

    GlobalMapRequestTask(ActivityHome2 home, int mapId) {
        this.home = home;
        this.mapId = mapId;
    }

    @Override
    public void run() {
        NativeCaller.DeviceMapIDGetGlobalMapData(mapId);
    }
}
