/*
 * Handles the help detail call action. On Android 6.0 and above it requests the call permission
 * first, since that permission is granted at runtime there. Older versions place the call
 * directly.
 */
package com.quadanex.cleanrobot.ui.home;

import android.os.Build;

import com.quadanex.cleanrobot.adapter.HelpDetailAdapter;

/**
 * 描述：帮助详情-电话权限授权检查
 */
class PermissionGrantListener implements HelpDetailAdapter.PhoneCallListener {
    final ActivityHelpDetail detail;

    PermissionGrantListener(ActivityHelpDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onCall() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            detail.requestCallPermission();
        } else {
            detail.callPhone();
        }
    }
}
