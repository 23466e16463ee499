/*
 * Sets the auto-upgrade switch from a stored int. Any value above 0 checks it, and 0 or a negative
 * value unchecks it; for example, 1 checks it and 0 clears it.
 */
package com.quadanex.cleanrobot.ui.home2;

class SwitchCheckRunnable implements Runnable {
    final ActivityDeviceSetting deviceSetting;
    final int checkedValue;

    SwitchCheckRunnable(ActivityDeviceSetting deviceSetting, int checkedValue) {
        this.deviceSetting = deviceSetting;
        this.checkedValue = checkedValue;
    }

    @Override
    public void run() {
        deviceSetting.autoUpgradeSwitch.setChecked(checkedValue > 0);
    }
}
