/*
 * Shows the set_failed toast on the home screen. It does exactly what SetFailedNoticeTask does.
 */
package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

/**
 * 描述：操作提示失败字样
 */
class SetFailedToastTask implements Runnable {
    final ActivityHome home;

    SetFailedToastTask(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(home).show(home.getString(R.string.set_failed));
    }
}
