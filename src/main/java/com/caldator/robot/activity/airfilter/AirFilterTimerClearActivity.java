/*
 * Lets the user set or cancel the air filter's reservation. presenter.getTuyaDevice(sn) leads to
 * reultSchema, which parses dp 102 into the hour and the wind label and shows the current state.
 * The two rows open ModePopupWindow pickers that change only the local hour and windLabel. Nothing
 * reaches the device until save builds the value through AirFilterUtils and sends it, or cancel
 * sends an empty value. hour and windLabel are shared by the pickers, showChoice, save and
 * reultSchema.
 */
package com.caldator.robot.activity.airfilter;

import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.caldator.robot.R;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.presenter.TuyaMainPresenter;
import com.caldator.robot.view.ModePopupWindow;
import com.caldator.robot.view.Titlebar;
import com.caldator.robot.view.uiview.TuyaMainView;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * The air filter's reservation (dp 102): the filter starts in a number of hours with a chosen wind
 * speed. The value is the two-digit hour followed by the wind code, e.g. "053"; "" cancels it.
 */
@EActivity(R.layout.activity_airfilter_timer_clear)
public class AirFilterTimerClearActivity extends MvpActivity<TuyaMainPresenter> implements TuyaMainView {

    @ViewById
    Titlebar titlebar;
    @ViewById
    TextView tv_reserve_hour, tv_reserve_wind, tv_reserve_state;

    @Extra("sn")
    String sn;

    /**
     * Defaults until the device reports an active reservation; they are also the entries the
     * pickers preselect.
     */
    private int hour = 1;
    private String windLabel = "Auto";

    @Override
    protected TuyaMainPresenter createPresenter() {
        return new TuyaMainPresenter(this, this);
    }

    @AfterViews
    void initView() {
        titlebar.setLeftTitleClickListener(v -> finish());
        presenter.getTuyaDevice(sn);
    }

    @Click
    void rl_reserve_hour() {
        List<String> data = AirFilterUtils.createReserveCountdown();
        // indexOf gives -1 when the current hour is not in the list, and Math.max then selects the
        // first entry.
        new ModePopupWindow(this, data, Math.max(0, data.indexOf(String.valueOf(hour))), select -> {
            // The chosen entry is parsed as an int, so the hour list must hold plain numbers.
            hour = Integer.parseInt(select);
            showChoice();
        }).setExtraText(getString(R.string.a8_air_hour_text), R.color.pc_m7pro_blue);
    }

    @Click
    void rl_reserve_wind() {
        // The wind list depends on sn, so windLabel is preselected only when it is one of this
        // device's labels.
        List<String> data = AirFilterUtils.createWindSpeed(sn);
        new ModePopupWindow(this, data, Math.max(0, data.indexOf(windLabel)), select -> {
            windLabel = select;
            showChoice();
        }).setExtraText(getString(R.string.pc_airfiler_gear), R.color.pc_m7pro_blue);
    }

    @Click
    void bt_reserve_save() {
        // Turns the shown label back into the device's wind code before the value is built.
        String wind = AirFilterUtils.getReserveCountdownwWind(sn, windLabel);
        presenter.sendCommand(AirFilterUtils.getCommandStr("102", AirFilterUtils.getReserveCountdownModeStr(hour, wind)));
    }

    @Click
    void bt_reserve_cancel() {
        presenter.sendCommand(AirFilterUtils.getCommandStr("102", ""));
    }

    private void showChoice() {
        tv_reserve_hour.setText(String.format(Locale.getDefault(), getString(R.string.pc_airfilter_countdown), hour));
        tv_reserve_wind.setText(windLabel);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unRegisterTuyaListChangedListener();
    }

    @Override
    public void reultSchema(Map<String, Object> schema) {
        // Updates without dp 102 leave the screen untouched.
        if (!schema.containsKey("102")) {
            return;
        }
        String reserve = (String) schema.get("102");
        // A result of 0 or less is shown as closed, and hour and windLabel then keep their last
        // values.
        int h = AirFilterUtils.getReserveCountdownTimeLong(reserve);
        if (h > 0) {
            hour = h;
            // The wind code is everything after the first two characters; an empty label leaves
            // windLabel unchanged.
            String label = AirFilterUtils.getReserveCountdownwWindStr(sn, reserve.substring(2));
            if (!label.isEmpty()) {
                windLabel = label;
            }
            tv_reserve_state.setText(String.format(Locale.getDefault(), getString(R.string.pc_airfilter_countdown), h));
        } else {
            tv_reserve_state.setText(R.string.pc_already_close);
        }
        // Refreshes both picker rows in either case.
        showChoice();
    }

    @Override
    public void reultRobotInfo(DeviceBean deviceBean) {
    }

    @Override
    public void getDataFail(String error) {
        ToastUtils.showShort(error);
    }

    @Override
    public void removeDeviceSucceed() {
    }

    @Override
    public void removeDeviceFailure() {
    }

    @Override
    public void reultSchemaList(List<SchemaBean> schemaBeanList) {
    }
}
