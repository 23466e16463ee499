/*
 * Main-thread end of the config-tip screen's login wait: the register and reset retry loops send
 * message 0 here when their rounds run out, and message 1 replays the login.
 */
package com.quadanex.cleanrobot.ui.device;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.ToastUtil2;

/**
 * 配网登录消息处理: 0 the login gave up (no answer, or the register/reset retries ran out), 1 runs
 * initData (the login) again.
 */
class ConfigTipHandler extends Handler {
    final ActivityConfigTip activity;

    ConfigTipHandler(ActivityConfigTip activity) {
        // Bound to the main looper, so messages sent from the retry threads do their dialog and
        // toast work on the UI thread.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Logger2.info(((BaseActivity) activity).TAG, "handleMessage : MSG_TIME_OUT");
                // Drops any other queued message 0, so the toast shows once.
                removeMessages(0);
                activity.dismissLoadingDialog();
                ToastUtil2.getInstance(activity).show(activity.getString(R.string.please_check_net));
                break;
            case 1:
                activity.initData();
                break;
            default:
                break;
        }
    }
}
