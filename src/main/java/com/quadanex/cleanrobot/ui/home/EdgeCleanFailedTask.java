/*
 * Shows the set_failed string as a toast through ToastUtil2, using the home activity as both
 * context and string source.
 */
package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

/**
 * 描述：沿边清扫指令失败提示
 */
class EdgeCleanFailedTask implements Runnable {
    final ActivityHome home;

    EdgeCleanFailedTask(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(home).show(home.getString(R.string.set_failed));
    }
}
