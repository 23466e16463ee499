/*
 * Shows the set-failed string from the home activity through the shared toast. Its body is the
 * same as HomeSetFailedToastRunnable.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

/** Set failed — toast. */
class HomeSetFailedRunnable implements Runnable {

    final ActivityHome2 home;

    HomeSetFailedRunnable(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(home).show(home.getString(R.string.set_failed));
    }
}
