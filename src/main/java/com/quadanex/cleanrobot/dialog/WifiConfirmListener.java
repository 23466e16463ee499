/*
 * Handles the Wi-Fi list dialog's confirm button by passing the click to the caller's listener.
 * Unlike the cancel and item handlers it never closes the dialog, leaving that to the listener.
 */
package com.quadanex.cleanrobot.dialog;

import android.view.View;

class WifiConfirmListener implements View.OnClickListener {
    final WifiListDialog dialog;
    final View.OnClickListener listener;

    WifiConfirmListener(WifiListDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
