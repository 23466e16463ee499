/*
 * Part of the stand-in for Kongzue DialogV2 (not served here): what its dialogs share, a shown
 * android.app.AlertDialog that can be made (not) cancelable and dismissed.
 */
package com.kongzue.dialog.v2;

import android.app.AlertDialog;

public abstract class BaseDialog {
    protected AlertDialog alertDialog;

    public AlertDialog getAlertDialog() {
        return alertDialog;
    }

    public void doDismiss() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    public BaseDialog setCanCancel(boolean canCancel) {
        if (alertDialog != null) {
            alertDialog.setCancelable(canCancel);
            alertDialog.setCanceledOnTouchOutside(canCancel);
        }
        return this;
    }
}
