/*
 * Shows the fault text for one device and keeps it current. When the views are set up, it reads
 * the device's cached data points by its id and renders them. It then re-renders from each
 * matching EventBus report until the screen is destroyed, when it stops listening.
 */
package com.caldator.robot.activity.tuyarobot.d5s;

import android.text.TextUtils;
import android.widget.TextView;

import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.util.D5SUtils;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.TuyaUtils;
import com.caldator.robot.view.Titlebar;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The D5S robot's fault (data point 11, a bit field) as text, or that it has none; follows the
 * device's reports (event 1072 from the main screen).
 */
@EActivity(R.layout.activity_d5s_robot_info)
public class D5SRobotInfoActivity extends BaseActivity {

    @ViewById
    Titlebar titlebar;
    @ViewById
    TextView tv_fault;

    @Extra("sn")
    String devId;

    @AfterViews
    void initView() {
        titlebar.setLeftTitleClickListener(v -> finish());
        EventBusUtils.register(this);
        showFault(TuyaUtils.getDp(devId));
    }

    /**
     * A missing map, a missing key or a value that is not an Integer (for example a String or a
     * Long) gives empty text, which shows the no-fault string. An empty text from the lookup shows
     * it too.
     */
    private void showFault(Map<String, Object> dps) {
        Object fault = dps == null ? null : dps.get("11");
        String text = fault instanceof Integer ? D5SUtils.getErrorState(this, (Integer) fault) : "";
        tv_fault.setText(TextUtils.isEmpty(text) ? getString(R.string.d5s_no_fault) : text);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage msg) {
        // Reports without key 11 are skipped, so an update to other data points does not replace
        // the shown fault with the no-fault text.
        if (msg.getTag() == 1072 && msg.getModle() instanceof Map && ((Map) msg.getModle()).containsKey("11")) {
            showFault((Map<String, Object>) msg.getModle());
        }
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }
}
