/*
 * Dismisses the settings screen's update dialog at most once and drops the reference, skipping
 * both steps while the activity is finishing.
 */
package com.quadanex.cleanrobot.ui.home3;

class DismissProgressDialogTask implements Runnable {
    final ActivityDeviceSetting settingActivity;

    DismissProgressDialogTask(ActivityDeviceSetting setting) {
        settingActivity = setting;
    }

    @Override
    public void run() {
        // Dismiss the dialog.
        if (settingActivity.updateDialog != null && !settingActivity.isFinishing()) {
            settingActivity.updateDialog.dismiss();
            // With the field null, a second run of this task does nothing.
            settingActivity.updateDialog = null;
        }
    }
}
