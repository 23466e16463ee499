/*
 * Handles the input dialog's cancel button. It runs the caller's listener first, then dismisses
 * the dialog unless the activity is gone or finishing.
 */
package com.quadanex.cleanrobot.dialog;

import android.view.View;

class InputCancelListener implements View.OnClickListener {
    final InputDialog dialog;
    final View.OnClickListener listener;

    InputCancelListener(InputDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // A null listener is allowed, and the dialog still closes.
        if (listener != null) {
            listener.onClick(v);
        }
        if (dialog.activity != null && !dialog.activity.isFinishing()) {
            dialog.dialog.dismiss();
        }
    }
}
