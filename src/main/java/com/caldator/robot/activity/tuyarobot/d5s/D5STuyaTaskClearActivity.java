/*
 * Lists one device's timers of the task as one switch row per timer, and lets the user add, switch
 * and remove them through the Tuya timer manager. Every change hands over a callback from reload,
 * which fetches the whole list again and rebuilds the rows. After each change, successful or not,
 * the screen therefore shows the list as fetched from the server rather than the local edit.
 */
package com.caldator.robot.activity.tuyarobot.d5s;

import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.blankj.utilcode.util.ToastUtils;
import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.view.ModePopupWindow;
import com.caldator.robot.view.SelectDialog;
import com.caldator.robot.view.Titlebar;
import com.caldator.robot.util.TimeTool;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IGetTimerWithTaskCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * The D5S robot's cleaning timers (Tuya timer task "timer"): each starts auto cleaning (dp 25
 * "smart") at its time every day. A row's switch turns a timer on or off, a tap on the row deletes it.
 */
@EActivity(R.layout.activity_d5s_task_clear)
public class D5STuyaTaskClearActivity extends BaseActivity {

    /**
     * Task name shared by every timer call here; timers of other tasks are neither listed nor
     * changed.
     */
    static final String TASK = "timer";

    @ViewById
    Titlebar titlebar;
    @ViewById
    LinearLayout ll_timers;

    @Extra("sn")
    String devId;
    @Extra("jump")
    String jump;

    @AfterViews
    void initView() {
        titlebar.setLeftTitleClickListener(v -> finish());
        loadTimers();
    }

    void loadTimers() {
        TuyaHomeSdk.getTimerManagerInstance().getTimerWithTask(TASK, devId, new IGetTimerWithTaskCallback() {
            @Override
            public void onSuccess(TimerTask timerTask) {
                // A null timer list is treated as empty, which clears all rows.
                showTimers(timerTask.getTimerList() == null ? new ArrayList<>() : timerTask.getTimerList());
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // On a failed load the old rows stay as they are.
                ToastUtils.showShort(errorMsg);
            }
        });
    }

    private void showTimers(List<Timer> timers) {
        // Rows are cleared first, so each reload replaces the rows rather than appending to them.
        ll_timers.removeAllViews();
        for (Timer timer : timers) {
            Switch row = new Switch(this);
            row.setText(getString(R.string.d5s_timer_row, timer.getTime()));
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(32, 32, 32, 32);
            // The checked state is set before the listener is attached, so filling the row does
            // not send an update.
            row.setChecked(timer.isOpen());
            row.setOnCheckedChangeListener((CompoundButton b, boolean isOn) -> TuyaHomeSdk.getTimerManagerInstance()
                    .updateTimerStatusWithTask(TASK, devId, timer.getTimerId(), isOn, reload()));
            // Returning true consumes the long press. The timer is removed only after the dialog
            // is committed.
            row.setOnLongClickListener(v -> {
                SelectDialog dialog = new SelectDialog(this);
                dialog.show();
                dialog.setTltle(getString(R.string.d5s_timer_delete));
                dialog.onCommit(d -> {
                    d.dismiss();
                    TuyaHomeSdk.getTimerManagerInstance().removeTimerWithTask(TASK, devId, timer.getTimerId(), reload());
                });
                return true;
            });
            ll_timers.addView(row);
        }
    }

    /** A new daily timer at a whole hour that starts auto cleaning. */
    @Click
    void bt_add_timer() {
        List<String> hours = new ArrayList<>();
        for (int h = 0; h < 24; h++) {
            // Passes 0, 60, ... 1380 minutes, so entry h is made from h*60 minutes (entry 9 from
            // 540) and the list holds the 24 whole hours in order.
            hours.add(TimeTool.transitionMinToHour(h * 60));
        }
        new ModePopupWindow(this, hours, 0, time -> {
            Map<String, Object> dps = new HashMap<>();
            dps.put("25", "smart");
            // Every position of the seven-character loop string is 1, giving a timer that repeats
            // each day. The time picked in the popup is passed straight through as the timer's
            // time.
            TuyaHomeSdk.getTimerManagerInstance().addTimerWithTask(TASK, devId, "1111111", dps, time, reload());
        });
    }

    private IResultStatusCallback reload() {
        return new IResultStatusCallback() {
            @Override
            public void onSuccess() {
                loadTimers();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // Reloads even on failure, so a switch the user flipped returns to the state the
                // server holds.
                ToastUtils.showShort(errorMsg);
                loadTimers();
            }
        };
    }
}
