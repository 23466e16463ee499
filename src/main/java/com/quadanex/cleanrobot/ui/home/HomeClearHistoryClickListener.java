/*
 * Click listener that calls NativeCaller.DeviceMapIDClearHisttoryMap with no arguments and reads
 * no state from the home activity.
 */
package com.quadanex.cleanrobot.ui.home;

import android.view.View;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;

/**
 * 首页 - 清除历史轨迹
 */
class HomeClearHistoryClickListener implements View.OnClickListener {
    final ActivityHome home;

    HomeClearHistoryClickListener(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View view) {
        NativeCaller.DeviceMapIDClearHisttoryMap();
    }
}
