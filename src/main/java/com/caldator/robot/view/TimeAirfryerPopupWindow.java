package com.caldator.robot.view;

import android.content.Context;

/**
 * Picks a delay (an appointment) in hours and minutes under the given title; confirm hands it
 * over in minutes, cancel tells the callback that the appointment is called off.
 */
public class TimeAirfryerPopupWindow extends PickerPopupWindow {

    private final OnPopupCallback callback;

    public TimeAirfryerPopupWindow(Context context, OnPopupCallback callback, String title) {
        super(context, title, ":", new int[]{0, 23}, new int[]{0, 59});
        this.callback = callback;
    }

    @Override
    void onSure(int[] values) {
        if (callback != null) {
            callback.onTimer(String.valueOf(values[0] * 60 + values[1]));
        }
    }

    @Override
    void onCancel() {
        if (callback != null) {
            callback.onCancle();
        }
    }

    /** Opens on the given delay in minutes. */
    public TimeAirfryerPopupWindow setHourAndMinutes(String minutes) {
        int total = Integer.parseInt(minutes.trim());
        select(total / 60, total % 60);
        return this;
    }

    public interface OnPopupCallback {
        void onTimer(String minutes);

        void onCancle();
    }
}
