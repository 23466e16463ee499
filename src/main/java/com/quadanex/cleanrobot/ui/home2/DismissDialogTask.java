/*
 * Closes the settings screen's update dialog if one is open.
 */
package com.quadanex.cleanrobot.ui.home2;

class DismissDialogTask implements Runnable {
    final ActivityDeviceSetting setting;

    DismissDialogTask(ActivityDeviceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        if (setting.updateDialog != null && !setting.isFinishing()) {
            setting.updateDialog.dismiss();
            // Clearing the field makes a second run do nothing, and the isFinishing check skips
            // dismissal while the activity closes.
            setting.updateDialog = null;
        }
    }
}
