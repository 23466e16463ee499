/*
 * Lets the user edit the humidifier's name, prefilled from the robotName extra. On save, the
 * trimmed name goes out through EventBusUtils and the screen closes; an empty name keeps the
 * screen open.
 */
package com.caldator.robot.activity.humidifier;

import android.text.TextUtils;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.view.Titlebar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Renames the humidifier: the new name goes to the settings screen as event 1004, which renames the
 * device through its presenter.
 */
@EActivity(R.layout.activity_humidifier_alter_name)
public class HumidifierAlterNameActivity extends BaseActivity {

    @ViewById
    Titlebar titlebar;
    @ViewById
    EditText et_name;

    @Extra("robotName")
    String robotName;

    @AfterViews
    void initView() {
        // The back item closes without sending anything, so the name stays as it was.
        titlebar.setLeftTitleClickListener(v -> finish());
        // A missing extra leaves robotName null, which the text box shows as empty.
        et_name.setText(robotName);
    }

    @Click
    void bt_save() {
        String name = et_name.getText().toString().trim();
        // A name of only spaces trims to empty and is rejected here; the screen stays open for
        // another try.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort(R.string.humidifier_name_empty);
            return;
        }
        // The trimmed text is sent, e.g. " Kitchen " goes out as "Kitchen".
        EventBusUtils.sendEventMsg(1004, name);
        finish();
    }
}
