package com.caldator.robot.view;

import android.content.Context;

import com.caldator.robot.R;

/**
 * Picks the soft cooker's temperature on one wheel, in degrees Celsius (30 to 100) or, with
 * fahrenheit, in degrees Fahrenheit (86 to 212); confirm hands the number over as text.
 */
public class TempSoftcookerPopupWindow extends PickerPopupWindow {

    private final OnPopupCallback callback;

    public TempSoftcookerPopupWindow(Context context, OnPopupCallback callback, boolean fahrenheit) {
        super(context, context.getString(fahrenheit ? R.string.robot_core_temp_f : R.string.robot_core_temp_c), "",
                fahrenheit ? new int[]{86, 212} : new int[]{30, 100});
        this.callback = callback;
    }

    @Override
    void onSure(int[] values) {
        if (callback != null) {
            callback.onTimer(String.valueOf(values[0]));
        }
    }

    /** Opens on the given temperature. */
    public TempSoftcookerPopupWindow setTemps(String temps) {
        select(Integer.parseInt(temps.trim()));
        return this;
    }

    public interface OnPopupCallback {
        void onTimer(String temps);
    }
}
