/*
 * Dialog that closes the home screen's more-options dialog on any touch its views leave unhandled,
 * returning false so the touch stays unconsumed.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

class TouchHideDialog extends Dialog {
    final ActivityHome2 home;

    TouchHideDialog(ActivityHome2 home, Context context, int themeResId) {
        super(context, themeResId);
        this.home = home;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        home.dismissMoreDialog();
        return false;
    }
}
