/*
 * Click handler that closes the owning ActivityDeviceConnect by calling finish on it.
 */
package com.quadanex.cleanrobot.ui.device;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {
    final ActivityDeviceConnect activity;

    FinishClickListener2(ActivityDeviceConnect activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
