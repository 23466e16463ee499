/*
 * Ends an upgrade attempt on the settings screen by hiding the loading indicator and then showing
 * the upgrade-failed toast; no other state changes.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class UpgradeFailedTask implements Runnable {
    final ActivityDeviceSetting setting;

    UpgradeFailedTask(ActivityDeviceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        setting.dismissLoading();
        ToastUtil2.getInstance(setting).show(setting.getString(R.string.setting_upgrade_failed));
    }
}
