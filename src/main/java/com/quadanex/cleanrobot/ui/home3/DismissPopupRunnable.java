/*
 * Closes the activity's save-map dialog if it exists and is showing; otherwise it does nothing.
 */
package com.quadanex.cleanrobot.ui.home3;

class DismissPopupRunnable implements Runnable {
    final ActivityHome3 home;

    DismissPopupRunnable(ActivityHome3 activityHome3) {
        this.home = activityHome3;
    }

    @Override
    public void run() {
        if (this.home.saveMapDialog != null && this.home.saveMapDialog.isShowing()) {
            this.home.saveMapDialog.dismiss();
        }
    }
}
