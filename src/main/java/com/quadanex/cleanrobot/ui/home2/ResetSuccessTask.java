/*
 * Shows the reset-succeeded toast and reloads the settings screen.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.content.Intent;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class ResetSuccessTask implements Runnable {
    final ActivityDeviceSetting setting;

    ResetSuccessTask(ActivityDeviceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(setting).show(setting.getString(R.string.setting_reset_ok));
        // A fresh settings activity starts before this one finishes, and the zero transition
        // resources suppress the switch animation; the new intent carries no extras.
        Intent intent = new Intent(setting.mContext, ActivityDeviceSetting.class);
        setting.startActivity(intent);
        setting.finish();
        setting.overridePendingTransition(0, 0);
    }
}
