/*
 * Shows an air filter's name and filter life, and lets the user reset the filter, open the FAQ
 * page or remove the device. The rate and days come first from the launching intent's extras and
 * are drawn by showFilter. presenter.getTuyaDevice(sn) then leads to callbacks: reultRobotInfo
 * fills in the name, and reultSchema overwrites the rate and days with the device's data points
 * and redraws them. Reset and removal each wait for confirmation in a SelectDialog before the
 * presenter is called, and a successful removal posts an event and closes the screen.
 */
package com.caldator.robot.activity.airfilter;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.caldator.robot.R;
import com.caldator.robot.activity.FAQActivity_;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.presenter.TuyaMainPresenter;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.view.SelectDialog;
import com.caldator.robot.view.Titlebar;
import com.caldator.robot.view.uiview.TuyaMainView;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Settings of an air filter: its name, the filter's remaining life (dp 5, percent) and days
 * (dp 16), filter reset (dp 17), FAQ, and removing the device (or the share of it).
 */
@EActivity(R.layout.activity_airfilter_setting)
public class AirFilterSettingActivity extends MvpActivity<TuyaMainPresenter> implements TuyaMainView {

    @ViewById
    Titlebar titlebar;
    @ViewById
    TextView tv_device_name, tv_filter_rate, tv_filter_days;
    @ViewById
    RelativeLayout rl_faq;

    @Extra("sn")
    String sn;
    @Extra("is_shared")
    boolean isShared;
    @Extra("filterRate")
    int filterRate;
    @Extra("filter_days")
    int filterDays;
    @Extra("faqUrl")
    String faqUrl;

    @Override
    protected TuyaMainPresenter createPresenter() {
        return new TuyaMainPresenter(this, this);
    }

    @AfterViews
    void initView() {
        titlebar.setLeftTitleClickListener(v -> finish());
        // The FAQ row is hidden when no FAQ address was passed, so rl_faq can only start
        // FAQActivity_ when faqUrl is non-empty.
        rl_faq.setVisibility(TextUtils.isEmpty(faqUrl) ? View.GONE : View.VISIBLE);
        // Draws the extras' values at once, before any device data arrives; an extra that was not
        // passed shows as 0.
        showFilter();
        // Starts the load whose results come back through reultRobotInfo and reultSchema.
        presenter.getTuyaDevice(sn);
    }

    private void showFilter() {
        tv_filter_rate.setText(getString(R.string.airfilter_filter_rate, filterRate));
        tv_filter_days.setText(getString(R.string.airfilter_filter_days, filterDays));
    }

    @Click
    void rl_filter_reset() {
        SelectDialog dialog = new SelectDialog(this);
        dialog.show();
        dialog.setTltle(getString(R.string.airfilter_filter_reset_ask));
        dialog.onCommit(view -> {
            view.dismiss();
            // Nothing on screen changes here; the rate and days are redrawn only when a later
            // reultSchema carries new values.
            presenter.sendCommand("{\"17\":true}");
        });
    }

    @Click
    void rl_faq() {
        FAQActivity_.intent(this).extra("faqUrl", faqUrl).start();
    }

    @Click
    void rl_remove_device() {
        SelectDialog dialog = new SelectDialog(this);
        dialog.show();
        dialog.setTltle(getString(R.string.pc_delete_device));
        dialog.onCommit(view -> {
            view.dismiss();
            // A shared device goes through removeShare and an owned one through removeDevice;
            // either way removeDeviceSucceed later uses the same isShared flag to pick the event
            // code.
            if (isShared) {
                presenter.removeShare();
            } else {
                presenter.removeDevice();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unRegisterTuyaListChangedListener();
    }

    @Override
    public void reultRobotInfo(DeviceBean deviceBean) {
        tv_device_name.setText(deviceBean.getName());
    }

    @Override
    public void reultSchema(Map<String, Object> schema) {
        // The instanceof checks skip keys that are absent or not Integer, so a partial update
        // keeps earlier values. For example, a map holding only "16"=30 keeps filterRate and sets
        // filterDays to 30.
        if (schema.get("5") instanceof Integer) {
            filterRate = (int) schema.get("5");
        }
        if (schema.get("16") instanceof Integer) {
            filterDays = (int) schema.get("16");
        }
        // Redraws both lines even when neither key was present.
        showFilter();
    }

    @Override
    public void removeDeviceSucceed() {
        // Posts event code 1048 with the serial for a shared device and 1046 otherwise, then
        // closes the screen.
        EventBusUtils.sendEventMsg(isShared ? 1048 : 1046, sn);
        finish();
    }

    @Override
    public void removeDeviceFailure() {
        ToastUtils.showShort(R.string.pc_unbind_fail);
    }

    @Override
    public void getDataFail(String error) {
        ToastUtils.showShort(error);
    }

    @Override
    public void reultSchemaList(List<SchemaBean> schemaBeanList) {
    }
}
