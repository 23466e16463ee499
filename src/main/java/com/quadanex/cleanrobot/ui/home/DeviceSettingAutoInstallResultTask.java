/*
 * Runs against the device-setting screen's current mResponse: on result 0 it flips the
 * auto-upgrade switch and saves 1 or 0 under "cleanRobot"/"autoInstall", otherwise it shows a
 * network-check toast.
 */
package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class DeviceSettingAutoInstallResultTask implements Runnable {
    final ActivityDeviceSetting deviceSetting;

    DeviceSettingAutoInstallResultTask(ActivityDeviceSetting setting) {
        this.deviceSetting = setting;
    }

    @Override
    public void run() {
        if(this.deviceSetting.mResponse.getResult() == 0) {
            // The new state is the switch's opposite, read when the task runs, so a second success
            // flips it back.
            boolean switchSetting = !this.deviceSetting.autoUpgradeSwitch.isChecked();
            this.deviceSetting.autoUpgradeSwitch.setChecked(switchSetting);
            SpUtil.putInt(this.deviceSetting.mContext, "cleanRobot", "autoInstall", switchSetting ? 1 : 0);
        } else {
            ToastUtil2.getInstance(this.deviceSetting).show(this.deviceSetting.getString(R.string.please_check_net));
        }
    }
}
