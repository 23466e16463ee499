/*
 * Runnable that logs a kick-out and, unless the activity is already finishing, shows the user
 * kick-out dialog through the activity.
 */
package com.quadanex.cleanrobot.ui;

import com.quadanex.cleanrobot.utils.Logger2;

class KickOutTask implements Runnable {
    final BaseActivity activity;

    KickOutTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger2.e(activity.TAG, "you were kickout!!!");
        if (activity.isFinishing()) {
            return;
        }
        activity.showUserKickOutDialog();
    }
}
