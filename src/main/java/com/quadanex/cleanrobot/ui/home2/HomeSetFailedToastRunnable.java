/*
 * Shows the set-failed toast through the toast singleton for the home activity. It behaves exactly
 * like HomeSetFailedRunnable.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

/** Set failed — toast. */
class HomeSetFailedToastRunnable implements Runnable {

    final ActivityHome2 home;

    HomeSetFailedToastRunnable(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(home).show(home.getString(R.string.set_failed));
    }
}
