/*
 * Confirm action of the quiet-time dialog: closes it, sets pendingAction to 7, detaches the picker
 * listener and turns quiet mode on.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

class SettingDismissClickListener implements View.OnClickListener {
    final ActivityDeviceSetting deviceSetting;

    SettingDismissClickListener(ActivityDeviceSetting setting) {
        deviceSetting = setting;
    }
    @Override
    public void onClick(View view) {
        // The dismiss is skipped while the activity is finishing, but the state changes below
        // still run.
        if(!deviceSetting.isFinishing()) {
            deviceSetting.timeSetDialog.dismiss();
        }
        deviceSetting.pendingAction = 7;
        deviceSetting.timePicker.setOnTimeChangedListener(null);
        deviceSetting.setQuietEnabled(true);
    }
}
