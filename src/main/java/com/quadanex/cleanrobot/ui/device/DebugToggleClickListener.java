package com.quadanex.cleanrobot.ui.device;

import android.view.View;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ServerConfig;
import com.quadanex.cleanrobot.utils.ToastUtil2;

/**
 * Five taps on the hidden log label turn the debug log on or off (onPause restarts the count).
 */
class DebugToggleClickListener implements View.OnClickListener {
    private static final int TAP_COUNT = 5;
    final ActivityConfigTip activity;

    DebugToggleClickListener(ActivityConfigTip activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mCount++;
        if (activity.mCount < TAP_COUNT) {
            return;
        }
        activity.mCount = 0;
        ServerConfig.debugEnabled = !ServerConfig.debugEnabled;
        ToastUtil2.getInstance(activity).show(activity.getString(ServerConfig.debugEnabled
                ? R.string.device_log_enabled : R.string.device_log_disabled));
    }
}
