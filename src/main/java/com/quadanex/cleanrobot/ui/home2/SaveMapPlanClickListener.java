/*
 * Caches the current map list marked as changed and shows loading with a 10-second timeout
 * message. It then sends the map plan request for the map id fixed at construction.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

import com.quadanex.cleanrobot.bean.MemoryMapListCache;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.MapCacheManager;

/** Map picker — marks the cached map list as changed and sends a map plan request (control type 2). */
class SaveMapPlanClickListener implements View.OnClickListener {

    final ActivityHome2 home;
    final int mapId;

    SaveMapPlanClickListener(ActivityHome2 home, int mapId) {
        this.home = home;
        this.mapId = mapId;
    }

    @Override
    public void onClick(View v) {
        // MapRefreshClickListener never reuses a cache marked changed; it fetches from the device
        // instead.
        MemoryMapListCache cache = new MemoryMapListCache();
        cache.setList(home.memoryMaps);
        cache.setMapChange(MemoryMapListCache.MapStatus.MapChange);
        MapCacheManager.getInstance().saveMapCache(home, cache);
        home.showLoadingDialog();
        int time = 10000; // 10s
        home.delayHandler.sendEmptyMessageDelayed(0, time);
        NativeCaller.UserSelectMapPlan(mapId, 0,2);
    }
}
