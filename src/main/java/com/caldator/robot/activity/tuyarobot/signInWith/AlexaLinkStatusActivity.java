/*
 * Shows the outcome of linking. The success panel appears only when the "result" extra equals
 * "OK"; otherwise the failure panel appears, and robotName is formatted into the device-name text.
 * On success it also sends event 1070 through EventBusUtils. Both close buttons just finish.
 */
package com.caldator.robot.activity.tuyarobot.signInWith;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.util.EventBusUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.text.MessageFormat;

@EActivity(R.layout.activity_alexa_link_status)
public class AlexaLinkStatusActivity extends BaseActivity {

    @ViewById(R.id.layout_link_suc)
    FrameLayout layout_link_suc;

    @ViewById(R.id.layout_link_fail)
    FrameLayout layout_link_fail;

    @ViewById(R.id.tv_devicename)
    TextView tv_devicename;

    @Extra("result")
    String result;

    @Extra("robotName")
    String robotName;

    @AfterViews
    void initView() {
        // "OK".equals tolerates null, so a missing result extra shows the failure panel.
        layout_link_suc.setVisibility("OK".equals(result) ? View.VISIBLE : View.GONE);
        layout_link_fail.setVisibility(!"OK".equals(result) ? View.VISIBLE : View.GONE);
        if ("OK".equals(result)){
            EventBusUtils.sendEventMsg(1070);
        }
        // MessageFormat turns a null robotName into the text "null".
        tv_devicename.setText(MessageFormat.format(getString(R.string.pc_alexa_turn_on),robotName));
    }

    @Click(R.id.bt_linksuc_close)
    void bt_linksuc_close() {
        finish();
    }

    @Click(R.id.bt_linkfail_close)
    void bt_linkfail_close() {
        finish();
    }

}
