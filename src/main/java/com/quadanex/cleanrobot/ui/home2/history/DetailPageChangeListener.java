/*
 * Keeps ActivityHistoryDetail's current record and index in step with the selected pager page, and
 * refreshes the detail text and indicator dots. initViewPager and deleteBitmap also call
 * onPageSelected directly to force that refresh. The scroll callbacks do nothing.
 */
package com.quadanex.cleanrobot.ui.home2.history;

import androidx.viewpager.widget.ViewPager;

class DetailPageChangeListener implements ViewPager.OnPageChangeListener
{
    final ActivityHistoryDetail detail;

    DetailPageChangeListener(ActivityHistoryDetail historyDetail)
    {
        detail = historyDetail;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        // position must lie inside infoList; a null entry skips the refresh but still updates the
        // index.
        if (detail.infoList != null)
        {
            detail.currentInfo = detail.infoList.get(position);
            detail.currentIndex = position;

            if (detail.currentInfo != null)
            {
                detail.showInfo(detail.currentInfo);
                detail.updatePointLayout();
            }
        }

    }
}
