/*
 * Box i stands for day number i, so the list passed in as "result" and the list sent back use the
 * same numbers. For example, if the incoming list is [1, 3], cb_day2 and cb_day4 start checked.
 */
package com.caldator.robot.activity.robot;

import android.content.Intent;
import android.widget.CheckBox;

import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.view.Titlebar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;

/**
 * The days a timer repeats on: one box per weekday (0 Sunday ... 6 Saturday, as DataUtil.getPeriod
 * reads them). Save hands the chosen days back as "result", a list of those numbers in order.
 */
@EActivity(R.layout.activity_repetition_mode_custom)
public class RepetitionModeCustomActivity extends BaseActivity {

    @ViewById
    Titlebar titlebar;
    @ViewById
    CheckBox cb_day1, cb_day2, cb_day3, cb_day4, cb_day5, cb_day6, cb_day7;

    /**
     * May be null, and then every box starts unchecked.
     */
    @Extra
    ArrayList<Integer> result;

    private CheckBox[] boxes;

    @AfterViews
    void initView() {
        titlebar.setLeftTitleClickListener(v -> finish());
        boxes = new CheckBox[]{cb_day1, cb_day2, cb_day3, cb_day4, cb_day5, cb_day6, cb_day7};
        // The array needs at least seven entries, one per box, or the loop fails on a missing
        // index.
        String[] names = getResources().getStringArray(R.array.pc_week_days);
        for (int i = 0; i < boxes.length; i++) {
            boxes[i].setText(names[i]);
            boxes[i].setChecked(result != null && result.contains(i));
        }
    }

    @Click
    void bt_save() {
        ArrayList<Integer> days = new ArrayList<>();
        // The days come out in box order. For example, with cb_day1 and cb_day6 checked, the list
        // is [0, 5].
        for (int i = 0; i < boxes.length; i++) {
            if (boxes[i].isChecked()) {
                days.add(i);
            }
        }
        // The list is sent even when it is empty, when no box is checked.
        setResult(RESULT_OK, new Intent().putExtra("result", days));
        finish();
    }
}
