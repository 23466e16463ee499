/*
 * Wraps a dialog button's listener so the dialog is dismissed after that listener has run.
 */
package com.quadanex.cleanrobot.ui.home;

import android.view.View;

class DialogClickWrapperAfter implements View.OnClickListener {
    final CommonDialog dialogHolder;
    final View.OnClickListener clickListener;

    DialogClickWrapperAfter(CommonDialog dialogHolder, View.OnClickListener clickListener) {
        this.dialogHolder = dialogHolder;
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        if(this.clickListener != null) {
            this.clickListener.onClick(v);
        }
        // Dismisses after the callback, and only while the owning activity exists and is not
        // finishing.
        if(this.dialogHolder.activity != null && !this.dialogHolder.activity.isFinishing()) {
            this.dialogHolder.dialog.dismiss();
        }
    }
}
