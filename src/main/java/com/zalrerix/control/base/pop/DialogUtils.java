/*
 * Builds and shows an AlertDialog whose confirm and cancel buttons call the matching listener
 * method.
 */
package com.zalrerix.control.base.pop;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

/** A confirm dialog with title, message and the two button texts given. */
public class DialogUtils {
    public static AlertDialog showDialog(Context context, final IDialogLisenter lisenter, String title, String message,
                                         String confirm, String cancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(confirm, (dialog, which) -> {
                    // A null listener is allowed; the button then only closes the dialog.
                    if (lisenter != null) lisenter.onConfirm();
                })
                .setNegativeButton(cancel, (dialog, which) -> {
                    if (lisenter != null) lisenter.onCancle();
                });
        // A null or empty title leaves the dialog with only its message and buttons.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder.show();
    }
}
