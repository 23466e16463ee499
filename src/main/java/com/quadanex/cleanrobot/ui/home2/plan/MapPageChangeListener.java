package com.quadanex.cleanrobot.ui.home2.plan;

import androidx.viewpager.widget.ViewPager;

/** Paging through the saved maps of the plan map choice. */
class MapPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final ActivityPlanMapSelect select;

    MapPageChangeListener(ActivityPlanMapSelect select) {
        this.select = select;
    }

    @Override
    public void onPageSelected(int position) {
        select.currentIndex = position;
        select.updateView();
    }
}
