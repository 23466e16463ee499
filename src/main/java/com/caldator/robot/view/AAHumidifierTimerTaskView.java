/*
 * A timer row whose @ViewById fields are filled by the AAHumidifierTimerTaskView_ subclass.
 * bindView shows a Timer's time, its running days and its open state. It also hooks the switch so
 * that a user toggle reports the new state and that Timer to the listener given to setListener.
 */
package com.caldator.robot.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldator.robot.R;
import com.suke.widget.SwitchButton;
import com.tuya.smart.sdk.bean.Timer;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * One humidifier timer: its time, its days and its on/off switch. Toggles go to the listener.
 */
@EViewGroup(R.layout.item_humidifier_timer_task)
public class AAHumidifierTimerTaskView extends LinearLayout {
    @ViewById
    TextView tv_timer_time;
    @ViewById
    TextView tv_timer_days;
    @ViewById
    SwitchButton switch_timer;

    private OnCheckedChangeListener listener;

    public AAHumidifierTimerTaskView(Context context) {
        super(context);
    }

    public void bindView(final Timer timer) {
        tv_timer_time.setText(timer.getTime());
        tv_timer_days.setText(days(timer.getLoops()));
        // The old listener is removed before setChecked, so showing the timer's stored state on a
        // reused row doesn't report a toggle.
        switch_timer.setOnCheckedChangeListener(null);
        switch_timer.setChecked(timer.isOpen());
        switch_timer.setOnCheckedChangeListener((button, isChecked) -> {
            // With no listener set, user toggles move the switch but report nothing.
            if (listener != null) {
                listener.onTimerChanged(isChecked, timer);
            }
        });
    }

    public void setListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /** loops holds a '1' for each day it runs, from Sunday (index 0) to Saturday (index 6). */
    private String days(String loops) {
        int[] names = {R.string.pc_sunday, R.string.pc_monday, R.string.pc_tuesday, R.string.pc_wednesday,
                R.string.pc_thursday, R.string.pc_friday, R.string.pc_saturday};
        StringBuilder sb = new StringBuilder();
        // A loops string shorter than seven leaves the missing days off, and extra characters are
        // ignored. For example, "1000001" gives the Sunday and Saturday names joined by a space.
        for (int i = 0; loops != null && i < loops.length() && i < names.length; i++) {
            if (loops.charAt(i) == '1') {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(getResources().getString(names[i]));
            }
        }
        return sb.toString();
    }

    public interface OnCheckedChangeListener {
        void onTimerChanged(boolean isOn, Timer timer);
    }
}
