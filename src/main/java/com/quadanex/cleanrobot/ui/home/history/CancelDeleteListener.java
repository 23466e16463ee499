/*
 * Dismisses the history delete dialog without sending anything.
 */
package com.quadanex.cleanrobot.ui.home.history;

import android.view.View;

class CancelDeleteListener implements View.OnClickListener {

    final ActivityHistory history;

    CancelDeleteListener(ActivityHistory history) {
        this.history = history;
    }

    @Override
    public void onClick(View v) {
        // The dialog is only dismissed, not cleared, so it is reused next time together with its
        // radio selection.
        if (history.deleteDialog != null) {
            history.deleteDialog.dismiss();
        }
    }
}
