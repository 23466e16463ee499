package com.caldator.robot.view;

import android.content.Context;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

/**
 * Picks a time of day on an hour and a minute wheel; confirm hands it over as "HH:mm".
 */
public class TimerPopupWindow extends PickerPopupWindow {

    private final OnPopupCallback callback;

    public TimerPopupWindow(Context context, OnPopupCallback callback) {
        super(context, "", ":", new int[]{0, 23}, new int[]{0, 59});
        this.callback = callback;
    }

    @Override
    void onSure(int[] values) {
        if (callback != null) {
            callback.onTimer(hourMinute(values));
        }
    }

    /**
     * Colours (resource ids) of the wheels' text, the title and the cancel text, and the text
     * sizes (sp) of the bar and the wheels.
     */
    public void setStyle(int textColorRes, int lineColorRes, int grayColorRes, int barSize, int textSize) {
        tvTitle.setTextColor(ContextCompat.getColor(context, textColorRes));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, barSize);
        tvSeparator.setTextColor(ContextCompat.getColor(context, textColorRes));
        tvSeparator.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void setButColor(int colorRes) {
        tvSure.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    /** Colour (resource id) and size (px) of the separator, and its gap (px) to the wheels. */
    public void setExtraTextStyle(int colorRes, float sizePx, int gapPx) {
        tvSeparator.setTextColor(ContextCompat.getColor(context, colorRes));
        tvSeparator.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        tvSeparator.setPadding(gapPx, 0, gapPx, 0);
    }

    public void setWheelSelect(int hour, int minute) {
        select(hour, minute);
    }

    public interface OnPopupCallback {
        void onTimer(String timer);
    }
}
