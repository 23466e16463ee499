/*
 * Supplies a wheel with consecutive integers starting at minValue, formatted with two-digit zero
 * padding, and reports null outside the range.
 */
package com.aliyun.iot.ilop.demo.widget.wheelview.adapters;

import android.content.Context;

/** The numbers min..max, two digits each. */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        // Both ends are included: min 0 and max 59 give 60 items.
        return maxValue - minValue + 1;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // With minValue 0, index 5 gives "05". Values of three or more digits, such as 100, are
        // not cut.
        return String.format("%02d", minValue + index);
    }
}
