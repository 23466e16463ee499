/*
 * Closes the image dialog of a HistoryMapAdapter when its image is tapped, and does nothing before
 * a dialog has been created.
 */
package com.quadanex.cleanrobot.adapter;

import android.view.View;

class HistoryDialogDismissListener implements View.OnClickListener {
    final HistoryMapAdapter adapter;

    HistoryDialogDismissListener(HistoryMapAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    public void onClick(View view) {
        if (adapter.dialog != null) {
            adapter.dialog.dismiss();
        }
    }
}
