/*
 * Runnable that closes the activity's loading dialog while the activity is still alive and the
 * dialog is showing. It then clears the field, so the next show starts from a new dialog.
 */
package com.quadanex.cleanrobot.ui;

import android.app.Dialog;

class DismissLoadingDialogTask implements Runnable {
    final BaseActivity activity;

    DismissLoadingDialogTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!this.activity.isFinishing()) {
            Dialog loadingDialog = this.activity.mLoadingDialog;
            if (loadingDialog != null && loadingDialog.isShowing()) {
                this.activity.mLoadingDialog.dismiss();
                this.activity.mLoadingDialog = null;
            }
        }
    }
}
