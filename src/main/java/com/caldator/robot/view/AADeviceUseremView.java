package com.caldator.robot.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldator.robot.bean.DeviceListInfo;

/**
 * One row of the device list: the device's name, its model and whether it is shared with this
 * account.
 */
public class AADeviceUseremView extends LinearLayout {

    TextView tv_device_name;
    TextView tv_device_model;
    View tv_device_shared;

    public AADeviceUseremView(Context context) {
        super(context);
    }

    public void bindView(DeviceListInfo.ContentBean bean) {
        tv_device_name.setText(bean.getName());
        tv_device_model.setText(bean.getModel());
        tv_device_shared.setVisibility(bean.isShared() ? VISIBLE : GONE);
    }
}
