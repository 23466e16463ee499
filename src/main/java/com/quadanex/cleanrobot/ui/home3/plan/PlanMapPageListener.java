package com.quadanex.cleanrobot.ui.home3.plan;

import androidx.viewpager.widget.ViewPager;

/**
 * Follows the map pager of the plan map picker: the shown page becomes the selected map, its rooms
 * are redrawn and the name and dots are updated.
 */
class PlanMapPageListener implements ViewPager.OnPageChangeListener {
    final ActivityPlanMapSelect mapSelect;

    PlanMapPageListener(ActivityPlanMapSelect activity) {
        mapSelect = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mapSelect.selectedIndex = position;
        mapSelect.adapter.refreshRoomSelection(position);
        mapSelect.updateView();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
