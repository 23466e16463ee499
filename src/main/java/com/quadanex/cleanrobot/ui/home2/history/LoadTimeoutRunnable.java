/*
 * Runs 10 seconds after loadImages starts. If the loading dialog is still up, it closes it and
 * shows a network-check toast.
 */
package com.quadanex.cleanrobot.ui.home2.history;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class LoadTimeoutRunnable implements Runnable
{
    final ActivityHistoryDetail detail;

    LoadTimeoutRunnable(ActivityHistoryDetail historyDetail)
    {
        detail = historyDetail;
    }

    @Override
    public void run()
    {
        // A dialog that ShowImagesRunnable has already closed means the images arrived, so nothing
        // happens.
        if (detail.mLoadingDialog != null && detail.mLoadingDialog.isShowing())
        {
            detail.dismissLoadingDialog();
            ToastUtil2.getInstance(detail).show(detail.getResources().getString(R.string.please_check_net));
        }
    }
}
