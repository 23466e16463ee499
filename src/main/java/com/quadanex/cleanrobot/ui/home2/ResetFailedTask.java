/*
 * Runnable that shows the reset-failed message as a toast on the settings screen and changes no
 * state.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class ResetFailedTask implements Runnable {
    final ActivityDeviceSetting setting;

    ResetFailedTask(ActivityDeviceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(setting).show(setting.getString(R.string.setting_reset_failed));
    }
}
