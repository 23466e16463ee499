/*
 * Timer task that asks the home screen to stop cleaning. It runs on the Timer's thread.
 */
package com.quadanex.cleanrobot.ui.home;

import java.util.TimerTask;

/**
 * 描述：停止清扫任务
 */
class StopCleanTask extends TimerTask {
    final ActivityHome home;

    StopCleanTask(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void run() {
        home.stopClean(home);
    }
}
