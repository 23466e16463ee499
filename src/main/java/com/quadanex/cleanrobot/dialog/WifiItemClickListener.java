/*
 * Handles a tap on a Wi-Fi list entry. It closes the dialog while the activity is alive, then
 * passes the same parent, view, position and id to the caller's listener.
 */
package com.quadanex.cleanrobot.dialog;

import android.view.View;
import android.widget.AdapterView;

class WifiItemClickListener implements AdapterView.OnItemClickListener {
    final WifiListDialog dialog;
    final AdapterView.OnItemClickListener listener;

    WifiItemClickListener(WifiListDialog dialog, AdapterView.OnItemClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissal happens before the caller sees the choice, so a listener that opens another
        // dialog does so after this one has closed.
        if (dialog.activity != null && !dialog.activity.isFinishing()) {
            dialog.dialog.dismiss();
        }
        if (listener != null) {
            listener.onItemClick(parent, view, position, id);
        }
    }
}
