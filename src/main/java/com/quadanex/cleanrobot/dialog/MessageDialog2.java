/*
 * Builds and shows a modal message dialog with a title, a message and a row of one or two buttons,
 * plus hooks for dismiss and cancel events. build() must come first, because it creates the views
 * and the Dialog that every other method uses, isShowing() included. Setters return this for
 * chaining. Button clicks go through MessageConfirmListener and MessageCancelListener, which reach
 * the package-visible activity and dialog fields.
 */
package com.quadanex.cleanrobot.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ActivityUtils2;

public class MessageDialog2 {
    Activity activity;
    Dialog dialog;
    private TextView titleView;
    private TextView messageView;
    private LinearLayout messageLayout;
    private EditText editText;
    private Button negativeButton;
    private Button positiveButton;
    private LinearLayout rootLayout;

    private boolean needsActivityCheck = true;

    public MessageDialog2(Activity activity) {
        this.activity = activity;
    }

    /**
     * Needs build() to have run first, because the Dialog is created there.
     */
    public boolean isShowing(){
        return dialog.isShowing();
    }

    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!needsActivityCheck && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {//9.0
            if (!ActivityUtils2.isActivityOnTop(activity.getClass().getSimpleName(), activity)) {
                return;
            }
        }
        dialog.show();
    }

    public MessageDialog2 build() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_robot2, null);
        rootLayout = view.findViewById(R.id.layout_bg);
        titleView = view.findViewById(R.id.dialog_text_title);
        messageLayout = view.findViewById(R.id.dialog_text_message_layout);
        messageView = view.findViewById(R.id.dialog_text_message);
        negativeButton = view.findViewById(R.id.dialog_negative_button);
        positiveButton = view.findViewById(R.id.dialog_positive_button);
        editText = view.findViewById(R.id.dialog_edit_text);
        dialog = new Dialog(activity, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.2f;
        window.setAttributes(lp);
        int width = activity.getResources().getDimensionPixelOffset(R.dimen.dialog_width);
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public MessageDialog2 setTitle(String s) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(s);
        return this;
    }

    /**
     * Shows the message's surrounding layout rather than only the text view, so the whole block
     * appears.
     */
    public MessageDialog2 setMessage(String s) {
        messageLayout.setVisibility(View.VISIBLE);
        messageView.setText(s);
        return this;
    }

    /**
     * Defaults to dismissing the dialog on click.
     */
    public MessageDialog2 setPositiveButton(String s, View.OnClickListener listener) {
        return setPositiveButton(s, listener, true);
    }

    public MessageDialog2 setPositiveButton(String s, View.OnClickListener listener, boolean dismissOnClick) {
        positiveButton.setText(s);
        positiveButton.setOnClickListener(new MessageConfirmListener(this, dismissOnClick, listener));
        return this;
    }

    /**
     * Unlike the input dialog, no divider or background change is made here; the button is only
     * made visible and labelled.
     */
    public MessageDialog2 setNegativeButton(String s, View.OnClickListener listener) {
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(s);
        negativeButton.setOnClickListener(new MessageCancelListener(this, listener));
        return this;
    }

    public void dismiss() {
        if (activity != null && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }

    /**
     * The listener is set on the underlying Dialog, so it fires on every close, whether from
     * button dismisses or back presses.
     */
    public MessageDialog2 setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    /**
     * Cancel events come from the back key or an outside touch while the dialog is cancelable, not
     * from the buttons, which dismiss instead.
     */
    public MessageDialog2 setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
        return this;
    }

    /**
     * Besides whether the Dialog can be cancelled, the flag also controls whether show() runs the
     * Android 9 on-top check.
     */
    public MessageDialog2 setCancelable(boolean flag) {
        needsActivityCheck = flag;
        dialog.setCancelable(flag);
        return this;
    }
}
