/*
 * Hides the selection dividers of a TimePicker and formats times for display. It finds the hour,
 * minute and AM/PM NumberPickers by their framework view ids. Reflection then replaces each
 * picker's private mSelectionDivider drawable with the app's transparent color. Reflection
 * failures are swallowed, so on platforms without that field the dividers stay as they are.
 */
package com.quadanex.cleanrobot.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.quadanex.cleanrobot.R;

import java.lang.reflect.Field;

public class TimePickerUtil {
    public static void setupTimePickerDividers(Context context,TimePicker timePicker) {
        Resources systemResources = Resources.getSystem();

        // The ids are looked up in the "android" package because the pickers come from the
        // framework's own TimePicker layout.
        int hourNumberPickerId = systemResources.getIdentifier("hour", "id", "android");
        int minuteNumberPickerId = systemResources.getIdentifier("minute", "id", "android");
        int amPmNumberPickerId = systemResources.getIdentifier("amPm", "id", "android");

        NumberPicker hourNumberPicker = (NumberPicker) timePicker.findViewById(hourNumberPickerId);
        NumberPicker minuteNumberPicker = (NumberPicker) timePicker.findViewById(minuteNumberPickerId);
        NumberPicker amPmNumberPicker = (NumberPicker) timePicker.findViewById(amPmNumberPickerId);

        setDividerTransparent(context,hourNumberPicker);
        setDividerTransparent(context,minuteNumberPicker);
        setDividerTransparent(context,amPmNumberPicker);
    }

    public static void setDividerTransparent(Context context,NumberPicker numberPicker) {
        int numberPickerChildCount = numberPicker.getChildCount();

        for (int i = 0;i<numberPickerChildCount;i++){
            try {
                // setAccessible is needed because mSelectionDivider is a private framework field.
                Field selectionDivider = numberPicker.getClass().getDeclaredField("mSelectionDivider");
                selectionDivider.setAccessible(true);
                selectionDivider.set(numberPicker, new ColorDrawable(context.getResources().getColor(R.color.theme_transparent)));
                // Invalidating forces a redraw so the new divider shows at once.
                numberPicker.invalidate();
            } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
            }
        }
    }

    public static String formatTime(Context context, int hour, int minute) {
        // The hour is not padded but the minute is padded to two digits, with a leading space. For
        // example, (9, 5) gives " 9:05".
        String sb = " " + hour + ":" +
                String.format("%02d", minute);

        return sb;
    }
}
