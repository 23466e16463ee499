/*
 * Runnable that shows the login-expired string as a toast through the activity's toast helper. It
 * has no finishing check, so the toast shows regardless.
 */
package com.quadanex.cleanrobot.ui;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class LoginExpiredNoticeTask implements Runnable {
    final BaseActivity activity;

    LoginExpiredNoticeTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(this.activity.mActivity).show(this.activity.getResources().getString(R.string.login_user_expired));
    }
}
