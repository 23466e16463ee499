/*
 * Shows the password-attempt-limit toast, then clears pending handler message 0, hides the loading
 * dialog and finishes the home screen.
 */
package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class HomePasswordLimitTask implements Runnable {
    final ActivityHome home;
    HomePasswordLimitTask(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(this.home).show(this.home.getString(R.string.login_password_error_limit));
        // Removing message 0 first stops a queued message of that kind from being handled once
        // this screen closes.
        this.home.mHandler.removeMessages(0);
        this.home.dismissLoadingDialog();
        this.home.finish();
    }
}
