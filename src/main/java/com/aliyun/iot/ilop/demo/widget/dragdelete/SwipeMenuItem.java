/*
 * Extends the library's SwipeMenuItem and overrides its setters to return this subclass. A chain
 * such as new SwipeMenuItem(ctx).setText(id).setWidth(w) keeps this type and can be passed
 * straight to SwipeMenu.addMenuItem.
 */
package com.aliyun.iot.ilop.demo.widget.dragdelete;

import android.content.Context;

/** A button of a swipe menu; its setters chain in this type. */
public class SwipeMenuItem extends com.yanzhenjie.recyclerview.SwipeMenuItem {
    public SwipeMenuItem(Context context) {
        super(context);
    }

    @Override
    public SwipeMenuItem setBackground(int resId) {
        // Each override only calls the library setter and returns this, so the built item behaves
        // like a plain library item.
        super.setBackground(resId);
        return this;
    }

    @Override
    public SwipeMenuItem setText(int resId) {
        super.setText(resId);
        return this;
    }

    @Override
    public SwipeMenuItem setTextColor(int color) {
        super.setTextColor(color);
        return this;
    }

    @Override
    public SwipeMenuItem setWidth(int width) {
        super.setWidth(width);
        return this;
    }

    @Override
    public SwipeMenuItem setHeight(int height) {
        super.setHeight(height);
        return this;
    }
}
