package com.zalrerix.control.base.newpop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** A popup window that shows a view below an anchor and closes on outside taps. */
public class MyPopupWindow extends PopupWindow {
    private final Context mContext;

    public MyPopupWindow(Context context) {
        super(context);
        mContext = context;
    }

    public MyPopupWindow getPopupWindow(View content) {
        MyPopupWindow window = new MyPopupWindow(mContext);
        window.setContentView(content);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        return window;
    }

    /** Shows the window below the anchor, offset by the given pixels. */
    public void showPopView(View anchor, View content, int offset) {
        if (getContentView() != content) {
            setContentView(content);
        }
        showAsDropDown(anchor, offset, offset);
    }
}
