package com.caldator.robot.view;

import android.content.Context;

import com.caldator.robot.R;
import com.caldator.robot.util.TimeTool;

/**
 * Picks the soft cooker's cooking time (hours and minutes); confirm hands it over as "HH:mm".
 */
public class TimerSoftcookerPopupWindow extends PickerPopupWindow {

    private final OnPopupCallback callback;

    public TimerSoftcookerPopupWindow(Context context, OnPopupCallback callback) {
        super(context, context.getString(R.string.robot_core_cook_time), ":", new int[]{0, 23}, new int[]{0, 59});
        this.callback = callback;
    }

    @Override
    void onSure(int[] values) {
        if (callback != null) {
            callback.onTimer(hourMinute(values));
        }
    }

    /** Opens on the given time, "HH:mm". */
    public TimerSoftcookerPopupWindow setHourAndMinutes(String time) {
        int minutes = TimeTool.transitionHourToMin(time);
        select(minutes / 60, minutes % 60);
        return this;
    }

    public interface OnPopupCallback {
        void onTimer(String timer);
    }
}
