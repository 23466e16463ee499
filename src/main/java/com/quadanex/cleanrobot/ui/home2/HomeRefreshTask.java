/*
 * Runnable that refreshes the home screen's map management view when it runs.
 */
package com.quadanex.cleanrobot.ui.home2;

class HomeRefreshTask implements Runnable {
    final ActivityHome2 home;

    HomeRefreshTask(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void run() {
        home.updateMapManageView();
    }
}
