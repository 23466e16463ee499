/*
 * Closes the loading dialog and re-binds the pager adapter so the pages are rebuilt with the
 * bitmaps received so far.
 */
package com.quadanex.cleanrobot.ui.home.history;

class RefreshAdapterRunnable implements Runnable {
    final ActivityHistoryDetail detail;

    RefreshAdapterRunnable(ActivityHistoryDetail detail) {
        this.detail = detail;
    }

    @Override
    public void run() {
        detail.dismissLoadingDialog();
        // The dialog is closed even when the data is missing.
        if (detail.bitmaps == null || detail.infoList == null || detail.pagerAdapter == null) {
            return;
        }
        detail.viewPager.setAdapter(detail.pagerAdapter);
    }
}
