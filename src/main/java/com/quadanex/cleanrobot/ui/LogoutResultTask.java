/*
 * Runnable that acts on the activity's stored logout response. A result of 0 sends the user to the
 * login screen, and any other value shows a logout-failed toast.
 */
package com.quadanex.cleanrobot.ui;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class LogoutResultTask implements Runnable {
    final BaseActivity activity;

    LogoutResultTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // mResponse must already hold the logout reply when this runs.
        if (this.activity.mResponse.getResult() == 0) {
            this.activity.startLoginActivity();
        } else {
            ToastUtil2.getInstance(this.activity.mActivity).show(this.activity.getResources().getString(R.string.login_user_logout_failed));
        }
    }
}
