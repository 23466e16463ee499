/*
 * Dismisses the home screen's tip dialog only when it exists and is showing; otherwise running it
 * does nothing.
 */
package com.quadanex.cleanrobot.ui.home2;

class PendingTaskRunner implements Runnable {
    final ActivityHome2 home;

    PendingTaskRunner(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void run() {
        if (home.tipDialog != null && home.tipDialog.isShowing()) {
            home.tipDialog.dismiss();
        }
    }
}
