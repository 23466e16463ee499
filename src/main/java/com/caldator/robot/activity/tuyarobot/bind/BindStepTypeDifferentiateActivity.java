package com.caldator.robot.activity.tuyarobot.bind;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.adapter.CommonOldOrNewAdapter;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.view.Titlebar;

import java.util.ArrayList;
import java.util.List;

/**
 * Adding a device whose product comes in several variants: the user picks the variant
 * ("children" of the product), and each row opens that variant's pairing flow.
 */
public class BindStepTypeDifferentiateActivity extends BaseActivity {

    Titlebar titlebar_act_connect;
    RecyclerView rv_device_type;

    List<DeviceListInfo.ContentBean.ChildrenBean> children;

    void initView() {
        setStatusBar();
        titlebar_act_connect.setLeftTitleClickListener(v -> finish());
        rv_device_type.setLayoutManager(new LinearLayoutManager(this));
        rv_device_type.setAdapter(new CommonOldOrNewAdapter(children == null ? new ArrayList<>() : children));
    }
}
