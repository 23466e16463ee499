/*
 * Posted on the UI thread after a successful delete reply so that ActivityHistoryDetail drops the
 * shown record and its image.
 */
package com.quadanex.cleanrobot.ui.home2.history;

class DeleteSuccessRunnable implements Runnable
{
    final ActivityHistoryDetail detail;

    DeleteSuccessRunnable(ActivityHistoryDetail historyDetail)
    {
        detail = historyDetail;
    }

    @Override
    public void run()
    {
        // 清除显示的图片和记录
        detail.deleteBitmap();
    }
}
