/*
 * Handles the input dialog's confirm button. When dismissOnClick is set and the activity is still
 * alive it closes the dialog, then it runs the caller's listener if one was given.
 */
package com.quadanex.cleanrobot.dialog;

import android.view.View;

class InputConfirmListener implements View.OnClickListener {
    final InputDialog dialog;
    final boolean dismissOnClick;
    final View.OnClickListener listener;

    InputConfirmListener(InputDialog dialog, boolean dismissOnClick, View.OnClickListener listener) {
        this.dialog = dialog;
        this.dismissOnClick = dismissOnClick;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With dismissOnClick false the dialog stays open, so the listener can check the input and
        // close it itself through dismiss().
        if (dismissOnClick && dialog.activity != null && !dialog.activity.isFinishing()) {
            dialog.dialog.dismiss();
        }
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
