/*
 * Keeps the home screen's map name, its label and its map id in step with the page selected in the
 * map pager, then refreshes the map manager for that page; scroll callbacks are ignored.
 */
package com.quadanex.cleanrobot.ui.home3;

import androidx.viewpager.widget.ViewPager;

class HomeMapPageChangeListener implements ViewPager.OnPageChangeListener {
    final ActivityHome3 homeActivity;

    HomeMapPageChangeListener(ActivityHome3 home) {
        homeActivity = home;
    }

    @Override
    public void onPageScrolled(int pos, float offset, int offsetPixels) {

    }

    @Override
    public void onPageSelected(int pos) {
        // pos must index getMemoryMaps().
        homeActivity.mapName = homeActivity.mapPagerAdapter.getMemoryMaps().get(pos).getMapName();
        homeActivity.mapNameText.setText(homeActivity.mapName);
        // Name and id are read from the same entry, so both describe one map.
        homeActivity.mapId = homeActivity.mapPagerAdapter.getMemoryMaps().get(pos).getmMapId();
        // Call after changing map name.
        homeActivity.refreshMapManager(pos);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
