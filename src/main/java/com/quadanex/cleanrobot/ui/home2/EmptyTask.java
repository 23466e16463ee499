/*
 * Runnable whose run does nothing; the stored home reference is not read.
 */
package com.quadanex.cleanrobot.ui.home2;

class EmptyTask implements Runnable {
    final ActivityHome2 home;

    EmptyTask(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void run() {

    }
}
