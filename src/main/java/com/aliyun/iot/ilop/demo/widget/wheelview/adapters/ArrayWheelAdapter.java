/*
 * Supplies a wheel with the String.valueOf text of each array element and reports null for indexes
 * outside the array.
 */
package com.aliyun.iot.ilop.demo.widget.wheelview.adapters;

import android.content.Context;

/** The given items as texts. */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= items.length) {
            return null;
        }
        // String.valueOf turns a null element into the text "null".
        return String.valueOf(items[index]);
    }
}
