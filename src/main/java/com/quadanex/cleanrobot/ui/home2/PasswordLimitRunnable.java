/*
 * Reports the password-attempt limit, removes the queued timeout message, hides loading and
 * finishes the home activity. Removing message 0 first stops the timeout from firing afterwards.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

/** Shows the password error limit message and closes the screen. */
class PasswordLimitRunnable implements Runnable {

    final ActivityHome2 home;

    PasswordLimitRunnable(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(home).show(home.getString(R.string.login_password_error_limit));
        home.delayHandler.removeMessages(0);
        home.dismissLoadingDialog();
        home.finish();
    }
}
