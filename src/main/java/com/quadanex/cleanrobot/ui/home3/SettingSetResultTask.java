/*
 * Reports the settings reply in mResponse. Result 0 opens the restart dialog and shows a success
 * toast; any other result shows a failure toast.
 */
package com.quadanex.cleanrobot.ui.home3;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class SettingSetResultTask implements Runnable {

    final ActivityDeviceSetting settingActivity;

    SettingSetResultTask(ActivityDeviceSetting setting) {
        settingActivity = setting;
    }

    @Override
    public void run() {
        if (settingActivity.mResponse.getResult() == 0) {
            // The restart dialog is requested before the toast is shown.
            settingActivity.showRestartDialog();
            // Show set success.
            ToastUtil2.getInstance(settingActivity).show(settingActivity.getString(R.string.set_success));
        } else {
            // Show set failed.
            ToastUtil2.getInstance(settingActivity).show(settingActivity.getString(R.string.set_failed));
        }
    }
}
