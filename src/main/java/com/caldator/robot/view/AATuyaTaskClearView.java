/*
 * Row for one TimerTaskApi. bindView shows the category name, sets the switch from the category
 * status and attaches a switch listener. That listener forwards each toggle, together with the
 * bound task, to the listener set through setListener.
 */
package com.caldator.robot.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldator.robot.bean.TimerTaskApi;
import com.suke.widget.SwitchButton;

public class AATuyaTaskClearView extends LinearLayout {
    TextView tv_timerTaskName;

    SwitchButton switch_button;
    public AATuyaTaskClearView(Context context) {
        super(context);
    }


    public void bindView(final TimerTaskApi timerTask){
        TimerTaskApi.CategoryBean category = timerTask.getCategory();
        tv_timerTaskName.setText(category.getCategory());
        // A status of 0 maps to unchecked, and any other value, such as 1, maps to checked.
        switch_button.setChecked(category.getStatus() == 0 ? false : true);
        switch_button.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The field is read when the switch is toggled, so setListener may be called
                // before or after bindView. Without a listener, toggles are not reported.
                if (listener != null)
                    listener.onTaskChanged(isChecked,timerTask);
            }
        });
    }

    public void setListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    private OnCheckedChangeListener listener;

    public interface OnCheckedChangeListener{
        void onTaskChanged(boolean isEnable,TimerTaskApi timerTask);
    }
}
