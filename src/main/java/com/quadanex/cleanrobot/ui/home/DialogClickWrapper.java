/*
 * Wraps a dialog button's listener and optionally dismisses the dialog before calling it.
 */
package com.quadanex.cleanrobot.ui.home;

import android.view.View;

class DialogClickWrapper implements View.OnClickListener {
    final CommonDialog dialogHolder;
    final boolean dismissOnClick;
    final View.OnClickListener clickListener;

    DialogClickWrapper(CommonDialog dialogHolder, boolean dismissOnClick, View.OnClickListener clickListener) {
        this.dialogHolder = dialogHolder;
        this.dismissOnClick = dismissOnClick;
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        if(this.dismissOnClick) {
            // Dismissal is skipped when the owning activity is gone or finishing, but the wrapped
            // listener still runs.
            if(this.dialogHolder.activity != null && !this.dialogHolder.activity.isFinishing()) {
                this.dialogHolder.dialog.dismiss();
            }
        }

        if(this.clickListener != null) {
            this.clickListener.onClick(v);
        }
    }
}
