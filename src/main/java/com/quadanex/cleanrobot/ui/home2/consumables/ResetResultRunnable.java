/*
 * Runs on the UI thread after a successful reset: it shows the reset dialog, then rewrites the
 * usage texts from the already-reset info.
 */
package com.quadanex.cleanrobot.ui.home2.consumables;

import com.quadanex.cleanrobot.views.ConsumablesResetDialog;

class ResetResultRunnable implements Runnable {
    final ActivityConsumablesDetail detailActivity;
    ResetResultRunnable(ActivityConsumablesDetail detail){
        detailActivity = detail;
    }

    @Override
    public void run() {
        new ConsumablesResetDialog(detailActivity).show();
        detailActivity.refreshUsage();
    }
}
