/*
 * Closes the error screen by calling finish on it when the task runs.
 */
package com.quadanex.cleanrobot.ui.home3;

class FinishErrorTask implements Runnable {
    final ActivityError errorActivity;

    FinishErrorTask(ActivityError e) {
        errorActivity = e;
    }

    @Override
    public void run() {
        errorActivity.finish();
    }
}
