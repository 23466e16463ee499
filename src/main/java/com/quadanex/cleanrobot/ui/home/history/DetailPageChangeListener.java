/*
 * Keeps the detail screen's current record and index in step with the pager, and refreshes the
 * text fields for the selected page.
 */
package com.quadanex.cleanrobot.ui.home.history;

import androidx.viewpager.widget.ViewPager;

import com.quadanex.cleanrobot.bean.HistoryInfo;

class DetailPageChangeListener implements ViewPager.OnPageChangeListener {

    final ActivityHistoryDetail detail;

    DetailPageChangeListener(ActivityHistoryDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onPageSelected(int position) {
        if (detail.infoList != null) {
            // Positions index infoList directly, so the pager and infoList must hold the same
            // records in the same order.
            detail.currentInfo = detail.infoList.get(position);
            detail.currentIndex = position;
            if (detail.currentInfo != null) {
                detail.showDetail(detail.currentInfo);
            }
        }
    }

    /**
     * Scroll events are not used; only a settled selection updates the details.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
