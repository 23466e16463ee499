/*
 * Shows the upgrade success toast only; unlike UpgradeSuccessToastTask it leaves the upgrading
 * flag unchanged.
 */
package com.quadanex.cleanrobot.ui.home3;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class UpgradeSuccessToastTask2 implements Runnable {
    final ActivityDeviceSetting settingActivity;

    UpgradeSuccessToastTask2(ActivityDeviceSetting setting) {
        settingActivity = setting;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(settingActivity).show(settingActivity.getString(R.string.setting_upgrade_success));
    }
}
