/*
 * Replaces com.wx.wheelview.adapter.BaseWheelAdapter of wx WheelView (not served here): the rows of a
 * WheelView, the data with wheelSize/2 blank rows before and after it so that the first and last
 * item can reach the middle row.
 */
package com.wx.wheelview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseWheelAdapter<T> extends BaseAdapter {
    protected List<T> mList = new ArrayList<>();
    protected int mWheelSize = 1;

    public final void setData(List<T> list) {
        mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public final void setWheelSize(int wheelSize) {
        mWheelSize = wheelSize;
        notifyDataSetChanged();
    }

    /** The height of a row: 45dp. */
    public static int itemHeight(Context context) {
        return (int) (45 * context.getResources().getDisplayMetrics().density);
    }

    /** Blank rows before the first item. */
    public final int getPadding() {
        return mWheelSize / 2;
    }

    @Override
    public final int getCount() {
        return mList.isEmpty() ? 0 : mList.size() + 2 * getPadding();
    }

    /** The data item of a row, null for a blank row. */
    @Override
    public final T getItem(int position) {
        int index = position - getPadding();
        return index >= 0 && index < mList.size() ? mList.get(index) : null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position - getPadding(), getItem(position), convertView, parent);
    }

    /** The row of data index {@code index} (out of range and {@code item} null for a blank row). */
    protected abstract View bindView(int index, T item, View convertView, ViewGroup parent);
}
