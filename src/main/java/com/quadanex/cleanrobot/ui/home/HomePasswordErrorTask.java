/*
 * Runnable that shows the wrong-password toast on the home screen.
 */
package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class HomePasswordErrorTask implements Runnable {
    final ActivityHome home;
    HomePasswordErrorTask(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(this.home).show(this.home.getString(R.string.login_password_error));
    }
}
