/*
 * Dialog that logs each touch event it gets under the home activity's tag, then dismisses itself
 * and returns false, leaving the event unconsumed.
 */
package com.quadanex.cleanrobot.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.Logger2;

/**
 * 首页 - 触摸对话框
 */
class HomeTouchDialog extends Dialog {
    final ActivityHome home;

    HomeTouchDialog(ActivityHome home, Context context, int themeResId) {
        super(context, themeResId);
        this.home = home;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger2.i(((BaseActivity) home).TAG, "onTouchEvent");
        dismiss();
        return false;
    }
}
