package com.quadanex.cleanrobot.ui.home2;

import androidx.viewpager.widget.ViewPager;

import com.mivevo2.bean.MemoryMap;

class HomeMapPageChangeListener implements ViewPager.OnPageChangeListener {
    final ActivityHome2 activity;

    HomeMapPageChangeListener(ActivityHome2 activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // The page position indexes the pager's map list. The
        // name, id and manage views all follow the newly selected page.
        this.activity.selectedMapName = this.activity.mapPagerAdapter.getMemoryMaps().get(position).getMapName();
        this.activity.mapNameText.setText(this.activity.selectedMapName);
        this.activity.mapId = this.activity.mapPagerAdapter.getMemoryMaps().get(position).getmMapId();
        this.activity.updateMapManageView(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
