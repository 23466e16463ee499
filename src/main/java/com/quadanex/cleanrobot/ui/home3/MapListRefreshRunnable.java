/*
 * Applies a new map list. It stores the list as mapInfos, sets the title from the entry whose head
 * id matches the map view, then gives the list and that id to the map adapter and notifies both
 * adapters.
 */
package com.quadanex.cleanrobot.ui.home3;

import com.quadanex.cleanrobot.R;
import com.mivevo2.bean.CleanPlanInfo;

import java.util.List;

class MapListRefreshRunnable implements Runnable {
    final ActivityHome3 home;
    final List mapList;

    MapListRefreshRunnable(ActivityHome3 activityHome3, List list) {
        this.home = activityHome3;
        this.mapList = list;
    }

    @Override
    public void run() {
        this.home.mapInfos = this.mapList;
        int mapHeadId = this.home.mapView.getMapHeadId();
        // A null or empty list resets the title to the default map name.
        if (this.mapList == null || this.mapList.size() <= 0) {
            this.home.mapText.setText(this.home.getString(R.string.home_map_name));
        } else {
            // If nothing matches, the old title stays. With duplicate ids the last match wins.
            for (CleanPlanInfo.MapInfo mapInfo : (List<CleanPlanInfo.MapInfo>) this.mapList) {
                if (mapInfo.getMapHeadId() == mapHeadId) {
                    this.home.mapText.setText(mapInfo.getMapName());
                }
            }
        }
        this.home.roomPlanAdapter.setMapsWithCurrent(this.mapList, mapHeadId);
        this.home.roomPlanAdapter.notifyDataSetChanged();
        this.home.mapPagerAdapter.notifyDataSetChanged();
    }
}
