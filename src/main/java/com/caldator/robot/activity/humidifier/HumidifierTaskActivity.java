/*
 * Keeps the timer list in step with the server by fetching it again after each change. initView
 * wires the adapter and its row callbacks and loads the list once. Each add, delete or toggle
 * hands the timer manager a callback from reload(), which calls loadTimers after success or
 * failure.
 */
package com.caldator.robot.activity.humidifier;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.adapter.HumidifierTimeTaskrAdapter;
import com.caldator.robot.adapter.HumidifierTimeTaskrAdapter_;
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
 * The humidifier's timers (Tuya timer task "humidifier"): each switches the humidifier on or off
 * (dp 1) at its time every day. A row's switch turns a timer on or off, a tap on the row deletes it.
 */
@EActivity(R.layout.activity_humidifier_task)
public class HumidifierTaskActivity extends BaseActivity {

    /**
     * Every call uses this task name, so only timers stored under it are listed, and renaming it
     * hides timers that already exist.
     */
    static final String TASK = "humidifier";

    @ViewById
    Titlebar titlebar;
    @ViewById
    RecyclerView rcv_timer;

    /**
     * Read from the "sn" extra, not "devId"; a launcher must put the device id under that key.
     */
    @Extra("sn")
    String devId;
    @Extra("commonType")
    String commonType;

    private HumidifierTimeTaskrAdapter adapter;

    @AfterViews
    void initView() {
        titlebar.setLeftTitleClickListener(v -> finish());
        adapter = HumidifierTimeTaskrAdapter_.getInstance_(this);
        rcv_timer.setLayoutManager(new LinearLayoutManager(this));
        rcv_timer.setAdapter(adapter);
        adapter.setCallback(new HumidifierTimeTaskrAdapter.OnTimerTaskCallback() {
            @Override
            public void onTimer(Timer timer) {
                SelectDialog dialog = new SelectDialog(HumidifierTaskActivity.this);
                dialog.show();
                dialog.setTltle(getString(R.string.humidifier_timer_delete));
                dialog.onCommit(view -> {
                    view.dismiss();
                    // The dialog is dismissed before the request is sent, and reload() refreshes
                    // the list whatever the outcome.
                    TuyaHomeSdk.getTimerManagerInstance().removeTimerWithTask(TASK, devId, timer.getTimerId(), reload());
                });
            }

            @Override
            public void onTimerChanged(boolean isOn, Timer bean) {
                // Sends the switch's new state; the reload that follows redraws the rows from the
                // server, so after a failed update the row shows the old state again.
                TuyaHomeSdk.getTimerManagerInstance().updateTimerStatusWithTask(TASK, devId, bean.getTimerId(), isOn, reload());
            }
        });
        loadTimers();
    }

    void loadTimers() {
        TuyaHomeSdk.getTimerManagerInstance().getTimerWithTask(TASK, devId, new IGetTimerWithTaskCallback() {
            @Override
            public void onSuccess(TimerTask timerTask) {
                // A null timer list is replaced by an empty one, so the adapter always receives a
                // list.
                adapter.setItemM(timerTask.getTimerList() == null ? new ArrayList<>() : timerTask.getTimerList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // A failed load only shows a toast; the rows already on screen stay as they were.
                ToastUtils.showShort(errorMsg);
            }
        });
    }

    /** A new timer at a whole hour: first the hour, then whether it switches on or off. */
    @Click
    void bt_add_timer() {
        // Offers the 24 whole hours, each passed to TimeTool as minutes; for example, h = 9 passes
        // 540.
        List<String> hours = new ArrayList<>();
        for (int h = 0; h < 24; h++) {
            hours.add(TimeTool.transitionMinToHour(h * 60));
        }
        new ModePopupWindow(this, hours, 0, time -> {
            List<String> actions = new ArrayList<>();
            actions.add(getString(R.string.humidifier_on));
            actions.add(getString(R.string.humidifier_off));
            new ModePopupWindow(this, actions, 0, action -> {
                Map<String, Object> dps = new HashMap<>();
                // dp "1" is set to true when the chosen label equals the on string, and to false
                // otherwise.
                dps.put("1", action.equals(getString(R.string.humidifier_on)));
                // The loop string holds seven 1s, one per weekday, so the timer repeats every day
                // at the chosen hour string.
                TuyaHomeSdk.getTimerManagerInstance().addTimerWithTask(TASK, devId, "1111111", dps, time, reload());
            });
        });
    }

    private IResultStatusCallback reload() {
        return new IResultStatusCallback() {
            @Override
            public void onSuccess() {
                loadTimers();
            }

            // Reloads on error as well, so the list matches the server again after a failed
            // change.
            @Override
            public void onError(String errorCode, String errorMsg) {
                ToastUtils.showShort(errorMsg);
                loadTimers();
            }
        };
    }
}
