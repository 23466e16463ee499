/*
 * Dismisses the map save dialog, skipping it when the dialog was never created or is not showing.
 */
package com.quadanex.cleanrobot.ui.home2;

class HomeStopPollingRunnable implements Runnable {
    final ActivityHome2 activity;

    HomeStopPollingRunnable(ActivityHome2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.mapSaveDialog != null && this.activity.mapSaveDialog.isShowing()) {
            this.activity.mapSaveDialog.dismiss();
        }
    }
}
