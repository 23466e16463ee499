/*
 * Loads one device's do-not-disturb timers, shows their hours and on state, lets the user pick new
 * whole hours, and writes them back. The fields carry the state: startTime, endTime and volume
 * start from defaults, are overwritten by the loaded timers, and are what save sends. old keeps
 * the loaded timers so save can delete them by id. Saving is a single chain of asynchronous calls
 * held in a list of Runnables: each success callback built by next runs the following step, and
 * any error stops the chain with a toast.
 */
package com.caldator.robot.activity.tuyarobot;

import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.util.TuyaUtils;
import com.caldator.robot.view.ModePopupWindow;
import com.caldator.robot.view.Titlebar;
import com.caldator.robot.util.TimeTool;
import com.suke.widget.SwitchButton;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IGetTimerWithTaskCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.api.ITuyaTimerManager;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Do-not-disturb of a Tuya robot: between the start and the end hour its voice is off. Kept as two
 * daily Tuya timers of task "dnd": at the start volume (dp 43) 0, at the end the volume it had.
 * Saving replaces the task's timers; switched off, both timers stay but are off.
 */
@EActivity(R.layout.activity_tuya_dnd_mode)
public class TuyaDNDModeActivity extends BaseActivity {

    /**
     * Task name used by every load, remove, add and status update, so only the timers this screen
     * writes are read or touched.
     */
    static final String TASK = "dnd";

    @ViewById
    Titlebar titlebar;
    @ViewById
    SwitchButton switch_dnd;
    @ViewById
    View ll_dnd_time;
    @ViewById
    TextView tv_start_time, tv_end_time;

    @Extra("sn")
    String devId;
    @Extra("isInForbidMode")
    int isInForbidMode;

    /**
     * Shown until the load returns, and saved unchanged if the device has no timers of this task.
     */
    private String startTime = "22:00", endTime = "08:00";
    /**
     * Fallback volume restored at the end hour; the load treats any non-zero dp 43 value as the
     * end timer, so this has to stay above 0.
     */
    private int volume = 60;
    /**
     * Timers from the last successful load; it stays empty if the load fails, and save then only
     * adds.
     */
    private final List<Timer> old = new ArrayList<>();

    @AfterViews
    void initView() {
        titlebar.setLeftTitleClickListener(v -> finish());
        titlebar.setRightTitleClickListener(v -> save());
        switch_dnd.setOnCheckedChangeListener((v, isChecked) -> ll_dnd_time.setVisibility(isChecked ? View.VISIBLE : View.GONE));
        // Only a positive Integer under key "43" replaces the fallback, e.g. 35 gives 35, while 0
        // or a missing value keeps 60.
        Object vol = TuyaUtils.getDp(devId).get("43");
        if (vol instanceof Integer && (Integer) vol > 0) {
            volume = (Integer) vol;
        }
        // Defaults appear at once; the timer load below may overwrite them later.
        showTimes();
        TuyaHomeSdk.getTimerManagerInstance().getTimerWithTask(TASK, devId, new IGetTimerWithTaskCallback() {
            @Override
            public void onSuccess(TimerTask timerTask) {
                // Cleared first so a repeated load does not keep stale timers that save would try
                // to remove again.
                old.clear();
                if (timerTask.getTimerList() != null) {
                    old.addAll(timerTask.getTimerList());
                }
                boolean on = false;
                // A dp 43 of 0 marks the start timer, and its open flag sets the switch; any other
                // number marks the end timer and gives the volume. For example {"43":0} at 22:00,
                // open, and {"43":70} at 07:00 give start 22:00, end 07:00, volume 70, switch on.
                // Non-numeric values are skipped, and with several matches the last one wins.
                for (Timer t : old) {
                    Map<?, ?> dps = com.alibaba.fastjson.JSON.parseObject(t.getValue(), Map.class);
                    Object v = dps == null ? null : dps.get("43");
                    if (v instanceof Number && ((Number) v).intValue() == 0) {
                        startTime = t.getTime();
                        on = t.isOpen();
                    } else if (v instanceof Number) {
                        endTime = t.getTime();
                        volume = ((Number) v).intValue();
                    }
                }
                switch_dnd.setChecked(on);
                // Visibility is set here directly as well as through the switch's listener.
                ll_dnd_time.setVisibility(on ? View.VISIBLE : View.GONE);
                showTimes();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                ToastUtils.showShort(errorMsg);
            }
        });
    }

    private void showTimes() {
        tv_start_time.setText(startTime);
        tv_end_time.setText(endTime);
    }

    @Click
    void tv_start_time() {
        pickHour(startTime, t -> {
            startTime = t;
            showTimes();
        });
    }

    @Click
    void tv_end_time() {
        pickHour(endTime, t -> {
            endTime = t;
            showTimes();
        });
    }

    private void pickHour(String current, ModePopupWindow.CallBack callBack) {
        List<String> hours = new ArrayList<>();
        for (int h = 0; h < 24; h++) {
            hours.add(TimeTool.transitionMinToHour(h * 60));
        }
        // indexOf gives -1 when current is not one of the labels, so Math.max falls back to the
        // first hour.
        new ModePopupWindow(this, hours, Math.max(0, hours.indexOf(current)), callBack);
    }

    /** Removes the old timers, then adds start and end; closes when all went through. */
    void save() {
        // Equal hours would put both timers at the same time, so nothing is saved.
        if (startTime.equals(endTime)) {
            ToastUtils.showShort(R.string.tuya_dnd_same_time);
            return;
        }
        ITuyaTimerManager manager = TuyaHomeSdk.getTimerManagerInstance();
        // Steps run strictly in list order: the removes, the start add, the end add, optionally
        // offAll, then finish. With two old timers the list is [remove, remove, add start, add
        // end, finish]. The lambdas read steps only when they run, after the list is complete.
        List<Runnable> steps = new ArrayList<>();
        for (Timer t : old) {
            steps.add(() -> manager.removeTimerWithTask(TASK, devId, t.getTimerId(), next(steps)));
        }
        steps.add(() -> manager.addTimerWithTask(TASK, devId, "1111111", Collections.<String, Object>singletonMap("43", 0), startTime, next(steps)));
        steps.add(() -> manager.addTimerWithTask(TASK, devId, "1111111", Collections.<String, Object>singletonMap("43", volume), endTime, next(steps)));
        // Because it runs after both adds, offAll also finds the two new timers and switches them
        // off.
        if (!switch_dnd.isChecked()) {
            steps.add(() -> offAll(manager, steps));
        }
        // Reached only if every step succeeded; an error leaves the screen open with the steps
        // that already ran in effect.
        steps.add(this::finish);
        steps.remove(0).run();
    }

    private void offAll(ITuyaTimerManager manager, List<Runnable> steps) {
        // The add callbacks return no timer ids, so the task's timers are fetched again.
        manager.getTimerWithTask(TASK, devId, new IGetTimerWithTaskCallback() {
            @Override
            public void onSuccess(TimerTask timerTask) {
                for (Timer t : timerTask.getTimerList()) {
                    // Each status update is inserted at the head, ahead of finish, so they run in
                    // reverse order, e.g. timers A and B give [off B, off A, finish].
                    steps.add(0, () -> manager.updateTimerStatusWithTask(TASK, devId, t.getTimerId(), false, next(steps)));
                }
                // With no timers in the list this runs finish straight away.
                steps.remove(0).run();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                ToastUtils.showShort(errorMsg);
            }
        });
    }

    /**
     * On success each callback consumes exactly one step; an error only shows a toast, so the rest
     * of the list never runs.
     */
    private IResultStatusCallback next(List<Runnable> steps) {
        return new IResultStatusCallback() {
            @Override
            public void onSuccess() {
                steps.remove(0).run();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                ToastUtils.showShort(errorMsg);
            }
        };
    }
}
