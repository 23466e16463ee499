/*
 * Runs the timed messages on the activity's base handler. Message 0 ends a wait that timed out: it
 * shows a check-your-network toast and closes the loading dialog. Message 121 runs a login and
 * then posts itself again. Logins therefore repeat every five seconds until someone removes
 * message 121 from the handler. Other message codes are ignored.
 */
package com.quadanex.cleanrobot.ui;

import android.os.Handler;
import android.os.Message;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class ActivityMessageHandler extends Handler {
    final BaseActivity activity;

    ActivityMessageHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Logger2.c(this.activity.TAG, "handleMessage : MSG_TIME_OUT");
                // Drops any other queued 0 messages, so a single time-out shows the toast only
                // once.
                this.activity.mBaseHandler.removeMessages(0);
                ToastUtil2.getInstance(this.activity.mActivity).show(this.activity.getString(R.string.please_check_net));
                this.activity.dismissLoadingDialog();
                return;
            case 121:
                // Log in again and schedule the next attempt
                if (this.activity.mBaseHandler.hasMessages(121)) {
                    // Removing a queued 121 first keeps at most one retry pending, so a duplicate
                    // message cannot double the login rate.
                    this.activity.mBaseHandler.removeMessages(121);
                }
                this.activity.loginJava();
                this.activity.mBaseHandler.sendEmptyMessageDelayed(121, 5000L);
                return;
            default:
                return;
        }
    }
}
