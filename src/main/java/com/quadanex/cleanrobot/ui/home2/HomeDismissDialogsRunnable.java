/*
 * Closes the new plan dialog and the clean list dialog.
 */
package com.quadanex.cleanrobot.ui.home2;

class HomeDismissDialogsRunnable implements Runnable {
    final ActivityHome2 activity;

    HomeDismissDialogsRunnable(ActivityHome2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Each dialog is checked for null and for being shown, so one that was never created or is
        // already closed is skipped.
        if (this.activity.newPlanDialog != null && this.activity.newPlanDialog.isShowing()) {
            this.activity.newPlanDialog.dismiss();
        }
        if (this.activity.cleanListDialog != null && this.activity.cleanListDialog.isShowing()) {
            this.activity.cleanListDialog.dismiss();
        }
    }
}
