/*
 * Applies a new map list to the home screen: it stores the list, updates the map name text and
 * refreshes the plan and map pager adapters.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.R;
import com.mivevo2.bean.CleanPlanInfo;

import java.util.List;

class UpdateMapListRunnable implements Runnable {
    final ActivityHome2 home;
    final List mapList;

    UpdateMapListRunnable(ActivityHome2 home, List mapList) {
        this.home = home;
        this.mapList = mapList;
    }

    @Override
    public void run() {
        home.mapInfos = mapList;
        int mapId = home.mapView.getMapHeadId();
        // A null or empty list resets the name text to the default map name string.
        if (mapList == null || mapList.size() <= 0) {
            home.mapText.setText(home.getString(R.string.home_map_name));
        } else {
            // Names the map whose head id matches the current one. If none match, the text keeps
            // its old value; if several match, the last one wins.
            for (CleanPlanInfo.MapInfo mapInfo : (List<CleanPlanInfo.MapInfo>) mapList) {
                if (mapInfo.getMapHeadId() == mapId) {
                    home.mapText.setText(mapInfo.getMapName());
                }
            }
        }
        home.planAdapter.setMapsWithCurrent(mapList, mapId);
        home.planAdapter.notifyDataSetChanged();
        home.mapPagerAdapter.notifyDataSetChanged();
    }
}
