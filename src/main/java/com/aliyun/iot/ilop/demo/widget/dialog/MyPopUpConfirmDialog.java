/*
 * A title-less Dialog that inflates its layout in the constructor and exposes the title and
 * confirm TextViews, so callers can change their text and listeners before showing it.
 */
package com.aliyun.iot.ilop.demo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.aliyun.iot.ilop.demo.R;

/** A message with one confirm button; the caller sets the texts and the button's action. */
public class MyPopUpConfirmDialog extends Dialog {
    public TextView titleTv;
    public TextView confirmTv;

    public MyPopUpConfirmDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pop_up_confirm);
        titleTv = findViewById(R.id.dialog_title_tv);
        confirmTv = findViewById(R.id.dialog_confirm_tv);
        // This is only the default action. A caller that sets its own listener on confirmTv
        // replaces it and must dismiss the dialog itself.
        confirmTv.setOnClickListener(v -> dismiss());
    }

    /**
     * Takes a string resource id, not a literal text.
     */
    public void setConfirmTextView(int resId) {
        confirmTv.setText(resId);
    }
}
