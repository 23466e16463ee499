/*
 * Keeps the detail activity's current record and index in step with the pager's selected page and
 * refreshes its fields and dots; the scroll callbacks do nothing.
 */
package com.quadanex.cleanrobot.ui.home3.history;

import androidx.viewpager.widget.ViewPager;

import com.quadanex.robotsdk.conn.rsp.SweepRecord;

class HistoryPageListener implements ViewPager.OnPageChangeListener {
    final ActivityHistoryDetail detail;

    HistoryPageListener(ActivityHistoryDetail activityHistoryDetail) {
        this.detail = activityHistoryDetail;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (ActivityHistoryDetail.historyList == null) {
            return;
        }
        // The position indexes the static history list directly, and a null list is ignored. The
        // record is stored before showRecord and updatePointLayout run, because both read it and
        // the latter uses it to pick the highlighted dot.
        detail.currentRecord = ActivityHistoryDetail.historyList.get(position);
        detail.currentIndex = position;
        if (detail.currentRecord != null) {
            detail.showRecord(detail.currentRecord);
            detail.updatePointLayout();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
