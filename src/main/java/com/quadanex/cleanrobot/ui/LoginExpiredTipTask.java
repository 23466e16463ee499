/*
 * Runnable that posts the login-expired message as a toast using the helper bound to the activity.
 * It shows that message whatever state the activity is in.
 */
package com.quadanex.cleanrobot.ui;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class LoginExpiredTipTask implements Runnable {
    final BaseActivity activity;

    LoginExpiredTipTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(this.activity.mActivity).show(this.activity.getResources().getString(R.string.login_user_expired));
    }
}
