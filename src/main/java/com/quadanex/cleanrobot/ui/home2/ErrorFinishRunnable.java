/*
 * Closes its ActivityError screen by calling finish when run.
 */
package com.quadanex.cleanrobot.ui.home2;

class ErrorFinishRunnable implements Runnable {
    final ActivityError activity;

    ErrorFinishRunnable(ActivityError activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.finish();
    }
}
