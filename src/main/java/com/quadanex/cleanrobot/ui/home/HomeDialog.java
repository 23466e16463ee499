/*
 * Dialog that dismisses itself on any touch event it receives and returns false, so the touch is
 * not reported as consumed.
 */
package com.quadanex.cleanrobot.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

/**
 * 首页 - 对话框
 */
class HomeDialog extends Dialog {
    final ActivityHome home;

    HomeDialog(ActivityHome home, Context context, int themeResId) {
        super(context, themeResId);
        this.home = home;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dismiss();
        return false;
    }
}
