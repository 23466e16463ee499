/*
 * Dialog that closes the home screen's power dialog on any touch its views leave unhandled,
 * returning false so the touch stays unconsumed.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

class TouchDismissDialog extends Dialog {
    final ActivityHome2 home;

    TouchDismissDialog(ActivityHome2 home, Context context, int style) {
        super(context, style);
        this.home = home;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        home.dismissPowerDialog();
        return false;
    }
}
