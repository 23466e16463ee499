/*
 * A title-less Dialog with title, confirm and cancel TextViews exposed as public fields. Both
 * buttons dismiss it by default, and callers attach their own confirm action after construction.
 */
package com.aliyun.iot.ilop.demo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.aliyun.iot.ilop.demo.R;

/** A message with confirm and cancel buttons; cancel closes it. */
public class MyPopUpDialog extends Dialog {
    public TextView titleTv;
    public TextView confirmTv;
    public TextView cancelTv;

    public MyPopUpDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pop_up);
        titleTv = findViewById(R.id.dialog_title_tv);
        confirmTv = findViewById(R.id.dialog_confirm_tv);
        cancelTv = findViewById(R.id.dialog_cancel_tv);
        cancelTv.setOnClickListener(v -> dismiss());
        // This is the default. Setting a new listener on confirmTv replaces it, so the caller's
        // listener must call dismiss if the dialog should close.
        confirmTv.setOnClickListener(v -> dismiss());
    }
}
