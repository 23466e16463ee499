package com.quadanex.cleanrobot.ui.device;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

/**
 * Too many wrong passwords: toast, drop the pending timeout and close the screen.
 */
class LoginLimitRunnable implements Runnable {
    final ActivityConfigTip activity;

    LoginLimitRunnable(ActivityConfigTip activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(activity).show(activity.getString(R.string.login_password_error_limit));
        activity.mCurrentHandler.removeMessages(0);
        activity.dismissLoadingDialog();
        activity.finish();
    }
}
