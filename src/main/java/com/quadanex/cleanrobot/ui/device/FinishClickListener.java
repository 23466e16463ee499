/*
 * Closes the hotspot screen from the list dialog's cancel button; the screen is held only so
 * finish can be called.
 */
package com.quadanex.cleanrobot.ui.device;

import android.view.View;

/**
 * Hotspot list: cancel leaves the screen.
 */
class FinishClickListener implements View.OnClickListener {
    final ActivityDeviceConnect activity;

    FinishClickListener(ActivityDeviceConnect activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
