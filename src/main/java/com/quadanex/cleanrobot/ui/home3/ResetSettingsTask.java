/*
 * Shows the reset success toast, then restarts the settings screen by starting a fresh instance
 * and finishing this one.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.content.Intent;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class ResetSettingsTask implements Runnable {
    final ActivityDeviceSetting settingActivity;

    ResetSettingsTask(ActivityDeviceSetting setting) {
        settingActivity = setting;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(settingActivity).show(settingActivity.getString(R.string.setting_reset_ok));
        // Restart device setting activity.
        Intent intent = new Intent(settingActivity.mContext, ActivityDeviceSetting.class);
        settingActivity.startActivity(intent);
        settingActivity.finish();
        // No anim.
        settingActivity.overridePendingTransition(0, 0);
    }

}
