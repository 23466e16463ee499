package com.aliyun.iot.ilop.demo.widget.wheelview.adapters;

import android.content.Context;

/** Texts of a wheel's items; the target text is the chosen one, drawn highlighted. */
public abstract class AbstractWheelTextAdapter {
    protected final Context context;
    private String targetStr;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);

    public void setTargetStr(String targetStr) {
        this.targetStr = targetStr;
    }

    public boolean isTarget(int index) {
        CharSequence text = getItemText(index);
        return targetStr != null && text != null && targetStr.contentEquals(text);
    }
}
