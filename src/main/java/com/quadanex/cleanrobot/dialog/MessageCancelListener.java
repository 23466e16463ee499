/*
 * Handles the message dialog's cancel button. It closes the dialog through dismiss(), which checks
 * the activity, then runs the caller's listener if one was given.
 */
package com.quadanex.cleanrobot.dialog;

import android.view.View;

class MessageCancelListener implements View.OnClickListener {
    final MessageDialog2 dialog;
    final View.OnClickListener listener;

    MessageCancelListener(MessageDialog2 dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Closing comes before the listener here, the reverse of the input dialog's cancel
        // handler.
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
