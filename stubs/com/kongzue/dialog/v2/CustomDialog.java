/*
 * Replaces com.kongzue.dialog.v2.CustomDialog of Kongzue DialogV2 (not served here): shows the given
 * layout as a dialog (on a clear background, not cancelable until setCanCancel) after handing the
 * inflated root to BindView.onBind.
 */
package com.kongzue.dialog.v2;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

public class CustomDialog extends BaseDialog {

    public interface BindView {
        void onBind(View rootView);
    }

    public static CustomDialog show(Context context, int layoutResId, BindView bindView) {
        CustomDialog dialog = new CustomDialog();
        View rootView = LayoutInflater.from(context).inflate(layoutResId, null);
        if (bindView != null) {
            bindView.onBind(rootView);
        }
        dialog.alertDialog = new AlertDialog.Builder(context, DialogSettings.theme())
                .setView(rootView)
                .setCancelable(false)
                .create();
        if (dialog.alertDialog.getWindow() != null) {
            dialog.alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.alertDialog.show();
        return dialog;
    }

    @Override
    public CustomDialog setCanCancel(boolean canCancel) {
        super.setCanCancel(canCancel);
        return this;
    }
}
