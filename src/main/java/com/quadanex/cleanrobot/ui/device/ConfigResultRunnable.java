package com.quadanex.cleanrobot.ui.device;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

/**
 * Socket-path login failure: 6 is the password error limit (the screen closes), 20 an unknown
 * password (reset it), 23 an unknown user (register). Other codes only close the loading dialog.
 */
class ConfigResultRunnable implements Runnable {
    final ActivityConfigTip activity;
    final int result;

    ConfigResultRunnable(ActivityConfigTip activity, int result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        activity.dismissLoadingDialog();
        switch (result) {
            case 6:
                ToastUtil2.getInstance(activity).show(activity.getString(R.string.login_password_error_limit));
                activity.mCurrentHandler.removeMessages(0);
                activity.finish();
                break;
            case 20:
                activity.resetPasswordJava();
                break;
            case 23:
                activity.registerJava();
                break;
            default:
                break;
        }
    }
}
