/*
 * On click, saves the home screen's memory map list to the map cache, marked as changed. It then
 * shows loading with a 10000 timeout and asks the robot for all memory maps and for the plan of
 * the map head id fixed at construction.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.view.View;

import com.quadanex.cleanrobot.bean.MemoryMapListCache;
import com.quadanex.cleanrobot.utils.MapCacheManager;
import com.quadanex.cleanrobot.utils.Robot;
import com.quadanex.cleanrobot.utils.RobotState;

class MapSaveClickListener implements View.OnClickListener {
    final ActivityHome3 homeActivity;
    final int mapHeadId;

    MapSaveClickListener(ActivityHome3 home, int mapHeadId) {
        homeActivity = home;
        this.mapHeadId = mapHeadId;
    }

    @Override
    public void onClick(View view) {
        // Home page memory info.
        MemoryMapListCache memoryMapListCache = new MemoryMapListCache();
        memoryMapListCache.setList(homeActivity.memoryMaps);
        memoryMapListCache.setMapChange(MemoryMapListCache.MapStatus.MapChange);
        // The cache is saved before any request is sent.
        MapCacheManager.getInstance().save(homeActivity, memoryMapListCache);
        // Show loading state.
        homeActivity.showLoadingDialog();
        homeActivity.timeoutHandler.startTimeout(0, 10000L);
        // mapSelectIndex is set before the requests go out.
        homeActivity.mapSelectIndex = 2;
        Robot.getMasterRequest().getAllMemoryMap(0x38FF, RobotState.currentRoomId);
        Robot.getMasterRequest().userSelectMapPlan(mapHeadId, 0, 2);
    }
}
