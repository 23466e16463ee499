/*
 * Replaces com.wx.wheelview.adapter.ArrayWheelAdapter of wx WheelView (not served here): shows each item
 * of a WheelView as its text, centred.
 */
package com.wx.wheelview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

public class ArrayWheelAdapter<T> extends BaseWheelAdapter<T> {
    private final Context mContext;

    public ArrayWheelAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected View bindView(int index, T item, View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight(mContext)));
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setText(item == null ? "" : String.valueOf(item));
        return textView;
    }
}
