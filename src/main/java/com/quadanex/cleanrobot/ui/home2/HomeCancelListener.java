/*
 * Dialog cancel listener that hides the home screen's map management view by calling hideMapManage
 * when the dialog is cancelled.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.content.DialogInterface;

class HomeCancelListener implements DialogInterface.OnCancelListener {
    final ActivityHome2 activity;

    HomeCancelListener(ActivityHome2 activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.hideMapManage();
    }
}
