/*
 * Builds its whole view in code: a 44 dp bar of three equal-width texts (cancel, title, confirm)
 * over a centred row of NumberPickers, one per {min, max} pair passed in, with the separator text
 * placed just before the second wheel. Subclasses supply onSure and may override onCancel; both
 * run after dismiss. The popup is shown at the end of this constructor, before a subclass
 * constructor's own body runs, so subclasses set starting values afterwards through select, which
 * clamps each value to its wheel.
 */
package com.caldator.robot.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.caldator.robot.R;

/**
 * What the time and temperature popups share: a bar with cancel, title and confirm over one
 * number wheel per part of the value, with a separator text between them. It opens at the bottom
 * of the screen as soon as it is made; confirm hands the wheels' values to onSure and closes it.
 */
abstract class PickerPopupWindow extends PopupWindow {

    final Context context;
    /**
     * One wheel per range, in the same order; onSure receives the values in that order.
     */
    final NumberPicker[] pickers;
    final TextView tvSure;
    final TextView tvTitle;
    final TextView tvSeparator;

    /** ranges: {min, max} of each wheel. */
    PickerPopupWindow(Context context, String title, String separator, int[]... ranges) {
        super(context);
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        LinearLayout bar = new LinearLayout(context);
        TextView tvCancel = barText(R.string.robot_core_cancel, R.color.robot_core_text_gray);
        // 0 means no text resource; the title text is set right after.
        tvTitle = barText(0, R.color.robot_core_text);
        tvTitle.setText(title);
        tvSure = barText(R.string.robot_core_ok, R.color.robot_core_accent);
        bar.addView(tvCancel, weighted());
        bar.addView(tvTitle, weighted());
        bar.addView(tvSure, weighted());
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        pickers = new NumberPicker[ranges.length];
        tvSeparator = new TextView(context);
        tvSeparator.setText(separator);
        for (int i = 0; i < ranges.length; i++) {
            // The separator goes only before the second wheel: one wheel never gets it, and a
            // third wheel gets none before it.
            if (i == 1) {
                wheels.addView(tvSeparator);
            }
            NumberPicker picker = new NumberPicker(context);
            picker.setMinValue(ranges[i][0]);
            picker.setMaxValue(ranges[i][1]);
            // Display only, e.g. 5 shows as "05"; the wheel's value stays an int.
            picker.setFormatter(value -> String.format(java.util.Locale.US, "%02d", value));
            pickers[i] = picker;
            wheels.addView(picker);
        }
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        tvCancel.setOnClickListener(v -> {
            dismiss();
            // onCancel runs only from this button; other ways the popup closes don't call it.
            onCancel();
        });
        tvSure.setOnClickListener(v -> {
            dismiss();
            // Read from the wheels at confirm time, e.g. hour 7 and minute 30 give {7, 30}.
            int[] values = new int[pickers.length];
            for (int i = 0; i < pickers.length; i++) {
                values[i] = pickers[i].getValue();
            }
            onSure(values);
        });
        Activity activity = findActivity(context);
        if (activity != null && !activity.isFinishing()) {
            // This runs inside the superclass constructor, so the popup is on screen before the
            // subclass constructor's own body runs.
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    abstract void onSure(int[] values);

    void onCancel() {
    }

    /** Puts the wheels on the given values, each kept within its wheel's range. */
    void select(int... values) {
        // Values beyond the number of wheels are ignored; fewer values leave the remaining wheels
        // as they are.
        for (int i = 0; i < values.length && i < pickers.length; i++) {
            // Clamped to the wheel's range: with {0, 23}, 25 becomes 23 and -1 becomes 0.
            pickers[i].setValue(Math.max(pickers[i].getMinValue(), Math.min(pickers[i].getMaxValue(), values[i])));
        }
    }

    private TextView barText(int text, int color) {
        TextView tv = new TextView(context);
        if (text != 0) {
            tv.setText(text);
        }
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(ContextCompat.getColor(context, color));
        return tv;
    }

    private static LinearLayout.LayoutParams weighted() {
        // Zero width with weight 1 splits the bar's width equally among the three texts.
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
    }

    int dp(int value) {
        // Converts dp to pixels with the display density.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** A time "HH:mm" from the hour and minute wheels. */
    static String hourMinute(int[] values) {
        // Needs at least two values: {7, 5} gives "07:05"; Locale.US keeps the digits ASCII.
        return String.format(java.util.Locale.US, "%02d:%02d", values[0], values[1]);
    }

}
