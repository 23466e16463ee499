/*
 * Handles the Wi-Fi list dialog's cancel button. It closes the dialog while the activity is still
 * alive, then runs the caller's listener if one was given.
 */
package com.quadanex.cleanrobot.dialog;

import android.view.View;

class WifiCancelListener implements View.OnClickListener {
    final WifiListDialog dialog;
    final View.OnClickListener listener;

    WifiCancelListener(WifiListDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Closing first means the listener runs with the dialog already dismissed.
        if (dialog.activity != null && !dialog.activity.isFinishing()) {
            dialog.dialog.dismiss();
        }
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
