/*
 * Closes the loading dialog and rebuilds the detail pager so that newly stored map images are
 * drawn.
 */
package com.quadanex.cleanrobot.ui.home2.history;

class ShowImagesRunnable implements Runnable
{
    final ActivityHistoryDetail detail;

    ShowImagesRunnable(ActivityHistoryDetail historyDetail)
    {
        detail = historyDetail;
    }

    @Override
    public void run()
    {
        detail.dismissLoadingDialog();

        if (detail.bitmaps != null && detail.infoList != null && detail.adapter != null)
        {
            // The current page is saved before setting the adapter again, because that step
            // rebuilds all pages.
            int currentItem = detail.viewPager.getCurrentItem();
            detail.viewPager.setAdapter(detail.adapter);
            // Restores the saved page without animation so the rebuild does not move the user.
            detail.viewPager.setCurrentItem(currentItem, false);
        }
    }
}
