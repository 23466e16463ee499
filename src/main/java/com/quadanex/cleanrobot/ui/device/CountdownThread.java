package com.quadanex.cleanrobot.ui.device;

/**
 * Counts the light tip down from mTime to 0, one step a second; an interrupt ends it early.
 */
class CountdownThread extends Thread {
    final ActivityConfigTip activity;

    CountdownThread(ActivityConfigTip activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (int time = activity.mTime; time >= 0; time--) {
            activity.updateView(time);
            if (time == 0) {
                break;
            }
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
