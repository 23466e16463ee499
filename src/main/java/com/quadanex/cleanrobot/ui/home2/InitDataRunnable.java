/*
 * Runnable that only calls the home activity's initData on whichever thread runs it.
 */
package com.quadanex.cleanrobot.ui.home2;

/** Runs the activity's data initialization. */
class InitDataRunnable implements Runnable {

    final ActivityHome2 home;

    InitDataRunnable(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void run() {
        home.initData();
    }
}
