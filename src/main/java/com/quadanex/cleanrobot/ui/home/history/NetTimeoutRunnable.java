/*
 * Posted 10 seconds after the image requests; if the loading dialog is still up, it closes the
 * dialog and asks the user to check the network.
 */
package com.quadanex.cleanrobot.ui.home.history;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class NetTimeoutRunnable implements Runnable {
    final ActivityHistoryDetail detail;

    NetTimeoutRunnable(ActivityHistoryDetail detail) {
        this.detail = detail;
    }

    @Override
    public void run() {
        // RefreshAdapterRunnable closes the dialog when images arrive, which turns this check into
        // a no-op.
        if (detail.mLoadingDialog != null && detail.mLoadingDialog.isShowing()) {
            detail.dismissLoadingDialog();
            ToastUtil2.getInstance(detail).show(detail.getResources().getString(R.string.please_check_net));
        }
    }
}
