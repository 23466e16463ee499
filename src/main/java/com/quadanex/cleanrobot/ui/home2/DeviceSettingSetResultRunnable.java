/*
 * Handles the reply to a settings change. Result 0 triggers a follow-up request with code 3030 and
 * a success toast, and any other result only shows a failure toast.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.nativecaller.NativeCallerManager;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class DeviceSettingSetResultRunnable implements Runnable {
    final ActivityDeviceSetting activity;

    DeviceSettingSetResultRunnable(ActivityDeviceSetting activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.mResponse.getResult() == 0) {
            // The follow-up request carries no parameters and goes out before the toast is shown.
            NativeCallerManager.getInstance().sendRequest(this.activity, 3030, null);
            ToastUtil2.getInstance(this.activity).show(this.activity.getString(R.string.set_success));
        } else {
            ToastUtil2.getInstance(this.activity).show(this.activity.getString(R.string.set_failed));
        }
    }
}
