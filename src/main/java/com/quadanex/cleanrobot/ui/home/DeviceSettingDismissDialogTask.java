/*
 * Closes the loading dialog if one exists and the activity is not finishing, then nulls the field
 * so a second run does nothing.
 */
package com.quadanex.cleanrobot.ui.home;

/**
 * 设备设置 - 关闭对话框
 */
class DeviceSettingDismissDialogTask implements Runnable {
    final ActivityDeviceSetting setting;

    DeviceSettingDismissDialogTask(ActivityDeviceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        if (setting.loadingDialog != null && !setting.isFinishing()) {
            setting.loadingDialog.dismiss();
            setting.loadingDialog = null;
        }
    }
}
