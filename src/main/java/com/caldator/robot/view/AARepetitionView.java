/*
 * Row view for one EverydayTimerStute. bindView keeps the bean, writes its week text into the
 * label and shows the icon only while isTimerStute is true. The widget fields are assigned by
 * AARepetitionView_ after inflation, so rows should come from its build.
 */
package com.caldator.robot.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldator.robot.bean.EverydayTimerStute;

public class AARepetitionView extends LinearLayout {
    TextView tv_item_repetition_mode;

    ImageView iv_item_repetition_mode;

    private EverydayTimerStute everydayTimerStute;
    public AARepetitionView(Context context) {
        super(context);
    }

    public void bindView(EverydayTimerStute stete){
        this.everydayTimerStute = stete;

        tv_item_repetition_mode.setText(stete.getWeek());
        // GONE rather than INVISIBLE, so a hidden icon takes no space in the row.
        int visibility = stete.isTimerStute() ? VISIBLE : GONE;
        iv_item_repetition_mode.setVisibility(visibility);
    }

    /**
     * Returns the bean from the latest bindView, or null if bindView has not been called yet.
     */
    public EverydayTimerStute getEverydayTimerStute() {
        return everydayTimerStute;
    }
}
