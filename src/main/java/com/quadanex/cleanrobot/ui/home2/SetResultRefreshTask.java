/*
 * Reports the outcome of a settings change: result 0 opens the restart dialog and then shows a
 * success toast, while any other result only shows a failure toast.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class SetResultRefreshTask implements Runnable {
    final ActivityDeviceSetting setting;

    SetResultRefreshTask(ActivityDeviceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        if (setting.mResponse.getResult() == 0) {
            setting.showRestartDialog();
            ToastUtil2.getInstance(setting).show(setting.getString(R.string.set_success));
        } else {
            ToastUtil2.getInstance(setting).show(setting.getString(R.string.set_failed));
        }
    }
}
