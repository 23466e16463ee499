/*
 * Click listener that sends request 3029 for the value captured at construction.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

import com.quadanex.cleanrobot.nativecaller.NativeCallerManager;

import java.util.List;

class DeviceSettingValueClickListener implements View.OnClickListener {
    final ActivityDeviceSetting activity;
    final int value;

    DeviceSettingValueClickListener(ActivityDeviceSetting activity, int value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        // Parameters go in this order: the current time in whole seconds, the value, then the text
        // true. Integer division drops the milliseconds, so 12345678 ms becomes 12345.
        List<String> data = NativeCallerManager.getInstance().createParamList();
        data.add(String.valueOf(System.currentTimeMillis() / 1000));
        data.add(String.valueOf(this.value));
        data.add("true");
        NativeCallerManager.getInstance().sendRequest(this.activity, 3029, data);
    }
}
