/*
 * Shows a one-button alert on the given activity; each show call builds a new dialog, and OK only
 * dismisses it because its listener is null.
 */
package com.quadanex.cleanrobot.views;

import android.app.Activity;
import android.app.AlertDialog;

import com.quadanex.cleanrobot.R;

/**
 * Tells the user that the part's life was reset; closes with OK.
 */
public class ConsumablesResetDialog {
    private final Activity activity;

    public ConsumablesResetDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        // A finishing activity gets no dialog.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.consumables_reset_success)
                .setPositiveButton(R.string.dialog_ok, null)
                .show();
    }
}
