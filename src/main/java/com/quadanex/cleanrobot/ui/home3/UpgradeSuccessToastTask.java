/*
 * Marks the upgrade finished by clearing upgrading, which lets the handler's polling loops stop,
 * and shows the upgrade success toast.
 */
package com.quadanex.cleanrobot.ui.home3;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class UpgradeSuccessToastTask implements Runnable {
    final ActivityDeviceSetting settingActivity;

    UpgradeSuccessToastTask(ActivityDeviceSetting setting) {
        settingActivity = setting;
    }

    @Override
    public void run() {
        settingActivity.upgrading = false;
        ToastUtil2.getInstance(settingActivity).show(settingActivity.getString(R.string.setting_upgrade_success));
    }
}
