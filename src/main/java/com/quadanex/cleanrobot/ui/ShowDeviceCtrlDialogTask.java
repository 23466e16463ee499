/*
 * Runnable that asks the activity to show its device control dialog, and does nothing once the
 * activity is finishing.
 */
package com.quadanex.cleanrobot.ui;

class ShowDeviceCtrlDialogTask implements Runnable {
    final BaseActivity activity;

    ShowDeviceCtrlDialogTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!this.activity.isFinishing()) {
            this.activity.showDeviceCtrlDialog();
        }
    }
}
