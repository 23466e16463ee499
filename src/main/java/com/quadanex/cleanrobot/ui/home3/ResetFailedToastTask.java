/*
 * Shows the reset-failed string as a toast on the settings screen, packaged as a task that can be
 * posted to run later.
 */
package com.quadanex.cleanrobot.ui.home3;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class ResetFailedToastTask implements Runnable {
    final ActivityDeviceSetting settingActivity;

    ResetFailedToastTask(ActivityDeviceSetting setting) {
        settingActivity = setting;
    }

    @Override
    public void run() {
        // Show factory reset failed.
        ToastUtil2.getInstance(settingActivity).show(settingActivity.getString(R.string.setting_reset_failed));
    }
}
