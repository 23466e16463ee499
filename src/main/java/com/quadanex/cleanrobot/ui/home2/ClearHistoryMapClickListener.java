/*
 * Click listener that calls the native routine to clear the stored history maps, with no
 * confirmation, loading dialog or result handling of its own.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;

class ClearHistoryMapClickListener implements View.OnClickListener {
    final ActivityDeviceSetting deviceSetting;

    ClearHistoryMapClickListener(ActivityDeviceSetting deviceSetting) {
        this.deviceSetting = deviceSetting;
    }

    @Override
    public void onClick(View v) {
        NativeCaller.DeviceMapIDClearHisttoryMap();
    }
}
