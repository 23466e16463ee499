/*
 * Click listener that logs the click under the activity's tag and then opens the login screen
 * through the activity's startLoginActivity.
 */
package com.quadanex.cleanrobot.ui;

import android.view.View;

import com.quadanex.cleanrobot.utils.Logger2;

class DeviceCtrlLoginClickListener implements View.OnClickListener {
    final BaseActivity activity;

    DeviceCtrlLoginClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger2.c(activity.TAG, "OnClickListener showDeviceCtrlDialog");
        this.activity.startLoginActivity();
    }
}
