/*
 * Replaces the home map list with the received list. It caches the list as unchanged and saves it
 * as a map list, then refreshes the pager and the map management view.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.bean.MemoryMapListCache;
import com.quadanex.cleanrobot.utils.MapCacheManager;

import java.util.ArrayList;

/** Updates memory map list, refreshes UI and persists cache. */
class MapListUpdateRunnable implements Runnable {

    final ActivityHome2 home;
    final ArrayList list;

    MapListUpdateRunnable(ActivityHome2 home, ArrayList list) {
        this.home = home;
        this.list = list;
    }

    @Override
    public void run() {
        // Clearing and refilling in place keeps the same memoryMaps object, so every holder of it
        // sees the new items.
        home.memoryMaps.clear();
        home.memoryMaps.addAll(list);
        MapCacheManager.getInstance().saveMapCache(home, new MemoryMapListCache(home.memoryMaps, MemoryMapListCache.MapStatus.MapUnChange));
        MapCacheManager.getInstance().saveMapList(home, home.memoryMaps, home.mapView);
        home.mapPagerAdapter.notifyDataSetChanged();
        home.updateMapManageView();
    }
}
