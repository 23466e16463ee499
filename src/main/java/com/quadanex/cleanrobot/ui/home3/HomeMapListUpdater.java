/*
 * Replaces the home screen's memory map list with a new list, saves it to the map cache marked
 * MapUnChange, pushes it to the map view, then refreshes the pager and the map manager. The cache
 * and view calls receive home.memoryMaps itself, so they must run after it has been refilled.
 */
package com.quadanex.cleanrobot.ui.home3;

import com.quadanex.cleanrobot.bean.MemoryMapListCache;
import com.quadanex.cleanrobot.utils.MapCacheManager;

import java.util.ArrayList;

class HomeMapListUpdater implements Runnable {
    final ActivityHome3 home;
    final ArrayList list;

    HomeMapListUpdater(ActivityHome3 home, ArrayList list) {
        this.home = home;
        this.list = list;
    }

    @Override
    public void run() {
        home.memoryMaps.clear();
        home.memoryMaps.addAll(list);
        MapCacheManager.getInstance().saveMapListCache(home, new MemoryMapListCache(home.memoryMaps, MemoryMapListCache.MapStatus.MapUnChange));
        MapCacheManager.getInstance().updateMapList(home, home.memoryMaps, home.mapView);
        home.mapPagerAdapter.notifyDataSetChanged();
        home.refreshMapManager();
    }
}
