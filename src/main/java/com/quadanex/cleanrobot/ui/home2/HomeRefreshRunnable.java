/*
 * Runnable whose only step asks the home activity to show its save-map dialog.
 */
package com.quadanex.cleanrobot.ui.home2;

/** Shows the map save dialog. */
class HomeRefreshRunnable implements Runnable {

    final ActivityHome2 home;

    HomeRefreshRunnable(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void run() {
        home.showSaveMapDialog();
    }
}
