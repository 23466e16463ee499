package com.caldator.robot.activity.robot.M7pro;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.activity.robot.CheckRobotInfoActivity_;
import com.caldator.robot.activity.robot.CommonSettingActivity_;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.binding.EventMsg;
import com.caldator.robot.binding.RobotLink;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.view.PinchImageView;
import com.caldator.robot.view.Titlebar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main screen of the M7 Pro / M7 Max robots on the maker's cloud (not Tuya): their state as the
 * robot link (RobotLink) reports it ("device_state"), the map ("device_map"), and the ways on to
 * forbidden zones, custom cleaning areas, settings (with the robot's volume, mute and light) and the robot's messages.
 */
@EActivity(R.layout.activity_m7pro_main)
public class M7proRobotMainActivity extends BaseActivity {

    @ViewById
    Titlebar titlebar;
    @ViewById
    TextView tv_robot_state, tv_clean_area, tv_elec, tv_clean_time, tv_robotError;
    @ViewById
    PinchImageView photo_view;

    @Extra("device_ps")
    DeviceListInfo.ContentBean psBean;

    private final M7DrawMapAction drawMapAction = new M7DrawMapAction();
    /** The id of the robot's current map, from its map answer. */
    private Integer mapId;
    /** The robot's status as gathered from its reports, whose volume, mute and light the settings open with. */
    private JSONObject status = new JSONObject();

    @AfterViews
    void initView() {
        titlebar.setMainTitle(psBean.getName());
        titlebar.setLeftTitleClickListener(v -> finish());
        EventBusUtils.register(this);
        RobotLink.watch(psBean.getSn()); // the robot's reports as it runs
        RobotLink.send(this, psBean.getSn(), "getMap", 0);
    }

    /** The robot's status, asked again on each return here, so the settings open with the robot's current one. */
    @Override
    protected void onResume() {
        super.onResume();
        RobotLink.send(this, psBean.getSn(), "getStatus", 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        RobotLink.unwatch(psBean.getSn());
    }

    /** No-go zones (action 1) or custom cleaning areas (action 2) on the current map. */
    @Click({R.id.ll_forbid_area, R.id.ll_zdy_clear_region})
    void ll_forbid_area(View view) {
        if (!drawMapAction.hasMap()) {
            ToastUtils.showShort(R.string.pc_robot_no_map);
            return;
        }
        M7ForbidAndRestrictActivity_.intent(this)
                .extra("drawMapAction", drawMapAction)
                .extra("sn", psBean.getSn())
                .extra("width", drawMapAction.getMapDataEntity().getWidth())
                .extra("height", drawMapAction.getMapDataEntity().getHeight())
                .extra("mapId", mapId)
                .extra("action", view.getId() == R.id.ll_forbid_area ? 1 : 2)
                .extra("clearState", tv_robot_state.getText().toString())
                .extra("clearArea", tv_clean_area.getText().toString())
                .extra("elec", tv_elec.getText().toString())
                .extra("cleanTime", tv_clean_time.getText().toString())
                .extra("robotName_", psBean.getName())
                .start();
    }

    @Click
    void ll_setting() {
        CommonSettingActivity_.intent(this)
                .extra("sn", psBean.getSn())
                .extra("robot_type", "m7_pro")
                .extra("isShared", psBean.isShared())
                .extra("name", psBean.getName())
                .extra("jump", psBean.getJump())
                .extra("faqUrl", psBean.getFaqUrl())
                .extra("vol", status.getIntValue("vol"))
                .extra("mute", status.getInteger("mute"))
                .extra("led", status.getIntValue("led"))
                .start();
    }

    @Click
    void ll_robot_info() {
        CheckRobotInfoActivity_.intent(this).extra("sn", psBean.getSn()).extra("model", psBean.getJump()).start();
    }

    /** The robot's transfer messages that the M7 screens send (event 1080, e.g. the consumables 21015, 21016) go over the robot link. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage eventMessage) {
        if (eventMessage.getTag() == 1080) {
            RobotLink.send(this, psBean.getSn(), "transfer", eventMessage.getModle());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageSocket(EventMsg msg) {
        if ("device_map".equals(msg.getTag())) {
            mapId = drawMapAction.setMap(JSON.parseObject(msg.getData()));
            photo_view.setImageBitmap(drawMapAction.getBitmap());
            return;
        }
        if (!"device_state".equals(msg.getTag())) {
            return;
        }
        JSONObject state = JSON.parseObject(msg.getData());
        if (state == null) {
            return;
        }
        status.putAll(state);
        if (state.containsKey("state")) {
            tv_robot_state.setText(state.getString("state"));
        }
        if (state.containsKey("cleanArea")) {
            tv_clean_area.setText(state.getString("cleanArea"));
        }
        if (state.containsKey("elec")) {
            tv_elec.setText(state.getString("elec"));
        }
        if (state.containsKey("cleanTime")) {
            tv_clean_time.setText(state.getString("cleanTime"));
        }
        String error = state.getString("error");
        tv_robotError.setVisibility(error == null || error.isEmpty() ? View.GONE : View.VISIBLE);
        tv_robotError.setText(error);
    }
}
