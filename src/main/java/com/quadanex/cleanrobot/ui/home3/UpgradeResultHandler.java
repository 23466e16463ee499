/*
 * Drives the settings screen's upgrade polling through messages. What 1 ends the upgrade and shows
 * a failure toast. What 2 repeats a lock query every 3000 ms and what 3 repeats a device list
 * query every 2000 ms, each only while upgrading is true.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.os.Handler;
import android.os.Message;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class UpgradeResultHandler extends Handler {

    final ActivityDeviceSetting settingActivity;

    UpgradeResultHandler(ActivityDeviceSetting setting) {
        settingActivity = setting;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Upgrade failed.
                settingActivity.upgrading = false;
                settingActivity.hideLoadingState();
                ToastUtil2.getInstance(settingActivity).show(settingActivity.getString(R.string.setting_upgrade_failed));
                break;
            case 2:
                // Query lock message.
                if (settingActivity.upgrading) {
                    settingActivity.lockAtDeviceJava(true, RobotState.currentRoomId);
                    // Removing any queued copy before rescheduling keeps at most one pending
                    // message per loop, so extra sends do not multiply the polling.
                    if (hasMessages(2)) {
                        removeMessages(2);
                    }
                    sendEmptyMessageDelayed(2, 3000);
                }
                break;
            case 3:
                // Query device message.
                if (settingActivity.upgrading) {
                    settingActivity.getDeviceListJava();
                    if (hasMessages(3)) {
                        removeMessages(3);
                    }
                    sendEmptyMessageDelayed(3, 2000);
                }
                break;
            default:
                break;
        }
    }
}
