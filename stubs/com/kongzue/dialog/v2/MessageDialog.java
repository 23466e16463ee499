/*
 * Replaces com.kongzue.dialog.v2.MessageDialog of Kongzue DialogV2 (not served here): a shown message
 * with one button; the listener (may be null) runs when it is pressed, then the dialog closes.
 */
package com.kongzue.dialog.v2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MessageDialog extends BaseDialog {

    public static MessageDialog show(Context context, String title, String content) {
        return show(context, title, content, context.getString(android.R.string.ok), null);
    }

    public static MessageDialog show(Context context, String title, String content, String buttonCaption,
                                     DialogInterface.OnClickListener onOkButtonClickListener) {
        MessageDialog dialog = new MessageDialog();
        dialog.alertDialog = new AlertDialog.Builder(context, DialogSettings.theme())
                .setTitle(title)
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton(buttonCaption, onOkButtonClickListener)
                .show();
        return dialog;
    }

    @Override
    public MessageDialog setCanCancel(boolean canCancel) {
        super.setCanCancel(canCancel);
        return this;
    }
}
