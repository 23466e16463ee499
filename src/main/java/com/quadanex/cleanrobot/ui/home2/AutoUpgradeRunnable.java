/*
 * Applies the reply to an auto-upgrade toggle. On result 0 it flips the switch and stores 1
 * (checked) or 0 under autoUpgrade in the cleanRobot preferences; otherwise it shows a network
 * toast.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class AutoUpgradeRunnable implements Runnable {
    final ActivityDeviceSetting deviceSetting;

    AutoUpgradeRunnable(ActivityDeviceSetting deviceSetting) {
        this.deviceSetting = deviceSetting;
    }

    @Override
    public void run() {
        deviceSetting.dismissLoadingDialog();
        if (deviceSetting.mResponse.getResult() == 0) {
            // The switch is flipped from its current state, not set from the reply, so running
            // this twice turns it back.
            boolean toggled = !deviceSetting.autoUpgradeSwitch.isChecked();
            deviceSetting.autoUpgradeSwitch.setChecked(toggled);

            int state = 0;

            //将状态同步到sp
            if (toggled) {
                state = 1;
            }
            SpUtil.putInt(deviceSetting.mContext, "cleanRobot", "autoUpgrade", state);
        } else {
            ToastUtil2.getInstance(deviceSetting).show(deviceSetting.getString(R.string.please_check_net));
        }
    }
}
