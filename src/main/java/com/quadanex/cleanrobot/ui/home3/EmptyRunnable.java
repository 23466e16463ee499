/*
 * Does nothing when run; it only holds a reference to the activity.
 */
package com.quadanex.cleanrobot.ui.home3;

class EmptyRunnable implements Runnable {
    final ActivityHome3 home;

    EmptyRunnable(ActivityHome3 activityHome3) {
        this.home = activityHome3;
    }

    @Override
    public void run() {
    }
}
