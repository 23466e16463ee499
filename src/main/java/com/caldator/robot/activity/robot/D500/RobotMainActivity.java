/*
 * Keeps the D500 main screen in step with the robot through two channels: commands go out through
 * RobotLink.send with the robot's serial number, and reports are read from EventMsg posts
 * delivered to onMessageSocket on the main thread. setupView subscribes, starts watching the
 * serial number and asks once for status and map; onDestroy undoes the subscription and the watch.
 * Map answers flow into the DrawMapAction bean, whose bitmap is shown and whose returned id is
 * kept. That same bean, the map size, the id and the current status texts are handed to
 * ForbidAndRestrictActivity_ when a region button is pressed.
 */
package com.caldator.robot.activity.robot.D500;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.activity.robot.CheckRobotInfoActivity_;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.binding.EventMsg;
import com.caldator.robot.binding.RobotLink;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.view.PinchImageView;
import com.caldator.robot.view.RobotMainBottomBar;
import com.caldator.robot.view.TuyaRobotBottomBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main screen of the D500 (LDS) robot: its state, cleaned area, battery and cleaning time and its
 * map, as the robot link (RobotLink) reports them ("device_state", "device_map"); the bottom bar's
 * mode and suction buttons go to the robot; and the ways on to the forbidden zones
 * (ll_act_clear_region), the custom cleaning areas (ll_zdy_clear_region) and the error log.
 */
@EActivity(R.layout.activity_d500_clear)
public class RobotMainActivity extends BaseActivity {

    @ViewById
    TextView tv_act_clear_state, tv_robotName, tv_robotError, tv_netspeed;
    @ViewById(R.id.ll_act_clear_title)
    RelativeLayout llTitle;
    @ViewById
    RobotMainBottomBar robotmainbottombar;
    @ViewById(R.id.ll_act_clear_state)
    LinearLayout llState;
    @ViewById
    LinearLayout ll_act_clear_region, ll_zdy_clear_region, ll_onLine;
    @ViewById(R.id.photo_view)
    PinchImageView photoView;
    @ViewById(R.id.tv_act_clear_clean_area)
    TextView tvClearArea;
    @ViewById(R.id.tv_act_clear_elec)
    TextView tvElec;
    @ViewById(R.id.tv_act_clear_cleanTime)
    TextView tvCleanTime;

    @Bean
    DrawMapAction drawMapAction;

    @Extra("device_ps")
    DeviceListInfo.ContentBean psBean;

    /** The id of the robot's current map, from its map answer. */
    private Integer mapId;

    @AfterViews
    void setupView() {
        setMarginForRelativeLayout(llTitle);
        // psBean must be supplied under the device_ps extra; this line and every send, watch and
        // unwatch call read it.
        tv_robotName.setText(psBean.getName());
        robotmainbottombar.initBottomBar(false);
        robotmainbottombar.SendCommand(new TuyaRobotBottomBar.SendCommandCallBack() {
            @Override
            public void onCommand(String dp, Object value) {
                // Bottom-bar data point 14 maps to the setSuck command and any other point to
                // setMode, with the value passed unchanged. A tap reporting ("14", x) sends
                // setSuck with x, and ("5", y) sends setMode with y.
                RobotLink.send(RobotMainActivity.this, psBean.getSn(), "14".equals(dp) ? "setSuck" : "setMode", value);
            }

            // Manual control is not offered on this screen; the callback does nothing.
            @Override
            public void manual() {
            }
        });
        // EventBus registration comes before the requests below, so onMessageSocket is subscribed
        // before getStatus and getMap are sent.
        EventBusUtils.register(this);
        RobotLink.watch(psBean.getSn()); // the robot's reports as it runs
        // One-off requests on entry: status fills the texts and bottom bar, and the map fills the
        // image and mapId.
        RobotLink.send(this, psBean.getSn(), "getStatus", 0);
        RobotLink.send(this, psBean.getSn(), "getMap", 0);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes and stops the watch for the same serial number used in setupView, so later
        // reports no longer reach this screen.
        super.onDestroy();
        EventBusUtils.unregister(this);
        RobotLink.unwatch(psBean.getSn());
    }

    @Click(R.id.btn_act_clear_back_clear)
    void btnBackClick() {
        finish();
    }

    /** Forbidden zones (action 1) or custom cleaning areas (action 2) on the current map. */
    @Click({R.id.ll_act_clear_region, R.id.ll_zdy_clear_region})
    void btnRestrictedAndForbiddenClick(LinearLayout view) {
        // Guards the getMapDataEntity() calls below; the screen is opened only once the holder
        // reports a map.
        if (!drawMapAction.hasMap()) {
            com.blankj.utilcode.util.ToastUtils.showShort(R.string.pc_robot_no_map);
            return;
        }
        // The keys match ForbidAndRestrictActivity_'s extra constants. mapId is passed as held,
        // null until a map answer has set it, and the status values are snapshots of the texts
        // shown right now.
        ForbidAndRestrictActivity_.intent(this)
                .extra("drawMapAction", drawMapAction)
                .extra("sn", psBean.getSn())
                .extra("width", drawMapAction.getMapDataEntity().getWidth())
                .extra("height", drawMapAction.getMapDataEntity().getHeight())
                .extra("mapId", mapId)
                .extra("action", view.getId() == R.id.ll_act_clear_region ? 1 : 2)
                .extra("clearState", tv_act_clear_state.getText().toString())
                .extra("clearArea", tvClearArea.getText().toString())
                .extra("elec", tvElec.getText().toString())
                .extra("cleanTime", tvCleanTime.getText().toString())
                .extra("robotName_", tv_robotName.getText().toString())
                .start();
    }

    @Click
    void img_checkInfo() {
        CheckRobotInfoActivity_.intent(this).extra("sn", psBean.getSn()).start();
    }

    /** The robot's map ("device_map") and status report: state, mode, suction, area (m²), battery (%), time (min), error text. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageSocket(EventMsg msg) {
        if ("device_map".equals(msg.getTag())) {
            // The holder parses and keeps the map, and the id it returns becomes mapId for the
            // region buttons. Returning here keeps map answers out of the status handling below.
            mapId = drawMapAction.setMap(JSON.parseObject(msg.getData()));
            showMap();
            return;
        }
        if (!"device_state".equals(msg.getTag())) {
            return;
        }
        JSONObject state = JSON.parseObject(msg.getData());
        // A null parse result ends handling without touching any view.
        if (state == null) {
            return;
        }
        // Each text is updated only when its key is present, so a partial report keeps the values
        // shown from earlier reports.
        if (state.containsKey("state")) {
            tv_act_clear_state.setText(state.getString("state"));
        }
        if (state.containsKey("cleanArea")) {
            tvClearArea.setText(state.getString("cleanArea"));
        }
        if (state.containsKey("elec")) {
            tvElec.setText(state.getString("elec"));
        }
        if (state.containsKey("cleanTime")) {
            tvCleanTime.setText(state.getString("cleanTime"));
        }
        // Mode and suction go to the bottom bar on every status report, as null when the report
        // lacks them.
        robotmainbottombar.notifyDataSetChangedImager(state.getString("mode"));
        robotmainbottombar.notifyDataSetChangedSuck(state.getString("suck"));
        String error = state.getString("error");
        // An error of null or "" hides the error line; any other text, such as "wheel stuck",
        // shows it.
        tv_robotError.setVisibility(error == null || error.isEmpty() ? View.GONE : View.VISIBLE);
        tv_robotError.setText(error);
        // getBooleanValue reads a missing offline key as false, so the offline banner stays hidden
        // unless the report sets it.
        ll_onLine.setVisibility(state.getBooleanValue("offline") ? View.VISIBLE : View.GONE);
    }

    private void showMap() {
        // A null bitmap leaves the image already shown in place.
        Bitmap bitmap = drawMapAction.getBitmap();
        if (bitmap != null) {
            photoView.setImageBitmap(bitmap);
        }
    }
}
