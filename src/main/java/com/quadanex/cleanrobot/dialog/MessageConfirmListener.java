/*
 * Handles the message dialog's confirm button. When dismissOnClick is set and the activity is
 * alive it closes the dialog, then it calls the caller's listener if one was given.
 */
package com.quadanex.cleanrobot.dialog;

import android.view.View;

class MessageConfirmListener implements View.OnClickListener {
    final MessageDialog2 dialog;
    final boolean dismissOnClick;
    final View.OnClickListener listener;

    MessageConfirmListener(MessageDialog2 dialog, boolean dismissOnClick, View.OnClickListener listener) {
        this.dialog = dialog;
        this.dismissOnClick = dismissOnClick;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Reads the package-visible fields directly instead of calling dismiss(), with the same
        // activity check.
        if (dismissOnClick && dialog.activity != null && !dialog.activity.isFinishing()) {
            dialog.dialog.dismiss();
        }
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
