/*
 * Lays out four reset buttons for the D5S consumables. Each passes its own label string and event
 * code to confirmReset, which asks for confirmation before posting the code on the event bus.
 */
package com.caldator.robot.activity.tuyarobot.d5s;

import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.view.SelectDialog;
import com.caldator.robot.view.Titlebar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * The D5S robot's consumables: side brush, main brush, filter and mop. Resetting one, once
 * confirmed, sends event 1075..1078; the settings screen turns it into data point 54..57.
 */
@EActivity(R.layout.activity_d5s_consumab)
public class D5SConsumabAndMaintainActivity extends BaseActivity {

    @ViewById
    Titlebar titlebar;

    /**
     * Filled from the "sn" extra before any views are bound.
     */
    @Extra("sn")
    String devId;

    @AfterViews
    void initView() {
        titlebar.setLeftTitleClickListener(v -> finish());
    }

    @Click
    void bt_reset_side_brush() {
        confirmReset(R.string.d5s_side_brush, 1075);
    }

    @Click
    void bt_reset_main_brush() {
        confirmReset(R.string.d5s_main_brush, 1076);
    }

    @Click
    void bt_reset_filter() {
        confirmReset(R.string.d5s_filter, 1077);
    }

    @Click
    void bt_reset_mop() {
        confirmReset(R.string.d5s_mop, 1078);
    }

    /**
     * Example: bt_reset_filter passes the filter label and 1077. The title becomes
     * d5s_reset_confirm formatted with that label, and 1077 is posted only from the commit
     * callback, after the dialog is dismissed.
     */
    private void confirmReset(int part, int tag) {
        SelectDialog dialog = new SelectDialog(this);
        dialog.show();
        dialog.setTltle(getString(R.string.d5s_reset_confirm, getString(part)));
        dialog.onCommit(d -> {
            d.dismiss();
            EventBusUtils.sendEventMsg(tag);
        });
    }
}
