/*
 * Applies the reply to a switch change on the device settings screen. The activity's pendingAction
 * picks the switch the reply belongs to: 4 for memoryMapSwitch, 5 for carpetTurboSwitch and 8 for
 * cleanContinueSwitch; other values change nothing. On result 0 the picked switch is inverted and
 * its new state is saved in the cleanRobot preferences as 1 or 0. On any other result a failure
 * toast is shown and no switch changes.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class DeviceSettingToggleRunnable implements Runnable {
    final ActivityDeviceSetting activity;

    DeviceSettingToggleRunnable(ActivityDeviceSetting activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int enable;
        if (this.activity.mResponse.getResult() == 0) {
            Logger2.debug(this.activity.TAG, "CURRENT  TYPE  =" + this.activity.pendingAction);
            switch (this.activity.pendingAction) {
                case 4:
                    // The new state comes from inverting the current check mark, not from the
                    // reply. For example, a checked switch becomes unchecked and 0 is stored under
                    // historyMapEnable.
                    if (this.activity.memoryMapSwitch.isChecked()) {
                        this.activity.memoryMapSwitch.setChecked(false);
                        enable = 0;
                    } else {
                        this.activity.memoryMapSwitch.setChecked(true);
                        enable = 1;
                    }
                    SpUtil.putInt(this.activity.mContext, "cleanRobot", "historyMapEnable", enable);
                    break;
                case 5:
                    if (this.activity.carpetTurboSwitch.isChecked()) {
                        this.activity.carpetTurboSwitch.setChecked(false);
                        enable = 0;
                    } else {
                        this.activity.carpetTurboSwitch.setChecked(true);
                        enable = 1;
                    }
                    SpUtil.putInt(this.activity.mContext, "cleanRobot", "carpetTurboEnable", enable);
                    break;
                // Codes 6 and 7 share the default branch and do nothing here.
                case 6:
                case 7:
                default:
                    break;
                case 8:
                    if (this.activity.cleanContinueSwitch.isChecked()) {
                        this.activity.cleanContinueSwitch.setChecked(false);
                        enable = 0;
                    } else {
                        this.activity.cleanContinueSwitch.setChecked(true);
                        enable = 1;
                    }
                    SpUtil.putInt(this.activity.mContext, "cleanRobot", "cleanContinue", enable);
                    break;
            }
        } else {
            ToastUtil2.getInstance(this.activity).show(this.activity.getString(R.string.set_failed));
        }
        // pendingAction is cleared after both success and failure, so a later reply falls to the
        // default branch instead of toggling the same switch again.
        this.activity.pendingAction = 0;
    }
}
