/*
 * Replaces com.kongzue.dialog.v2.SelectDialog of Kongzue DialogV2 (not served here): a shown question
 * with an OK and a cancel button; the pressed button's listener (may be null) runs, then it closes.
 */
package com.kongzue.dialog.v2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class SelectDialog extends BaseDialog {

    public static SelectDialog show(Context context, String title, String content,
                                    DialogInterface.OnClickListener onOkButtonClickListener) {
        return show(context, title, content, context.getString(android.R.string.ok), onOkButtonClickListener,
                context.getString(android.R.string.cancel), null);
    }

    public static SelectDialog show(Context context, String title, String content,
                                    String okButtonCaption, DialogInterface.OnClickListener onOkButtonClickListener,
                                    String cancelButtonCaption, DialogInterface.OnClickListener onCancelButtonClickListener) {
        SelectDialog dialog = new SelectDialog();
        dialog.alertDialog = new AlertDialog.Builder(context, DialogSettings.theme())
                .setTitle(title)
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton(okButtonCaption, onOkButtonClickListener)
                .setNegativeButton(cancelButtonCaption, onCancelButtonClickListener)
                .show();
        return dialog;
    }

    @Override
    public SelectDialog setCanCancel(boolean canCancel) {
        super.setCanCancel(canCancel);
        return this;
    }
}
