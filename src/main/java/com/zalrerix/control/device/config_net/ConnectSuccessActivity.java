/*
 * Shows the screen for a successful network setup. initData reads the device id and name from the
 * "iotId" and "devcieName" extras that ConnectingRobotActivity puts there. When next is pressed,
 * the trimmed text from the name field, if not blank, is sent with the device id through
 * SdkHelper.sendLdMsg using code 0. LdMainActivity then opens and this screen finishes.
 */
package com.zalrerix.control.device.config_net;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.util.ImmersionBarUtils;
import com.zalrerix.activity.LdMainActivity;
import com.zalrerix.control.base.BaseActivity;
import com.zalrerix.ldhelper.SdkHelper;

/**
 * 连接网络成功
 **/
public class ConnectSuccessActivity extends BaseActivity{
    @BindView(R.id.device_name_et)
    EditText deviceNameEt;
    @BindView(R.id.btn_next)
    Button btnNext;

    /**
     * Device id taken from the "iotId" extra; if the Intent has no such extra it is null and is
     * passed on as null.
     */
    private String mIotId;
    private String mDevcieName;

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitleRes(R.string.config_connect_success);
        setTitleBarColor(R.color.color_f7f6fd);
        addContentLayout(R.layout.activity_connect_success);
        ButterKnife.bind(this);
        // Matches the title bar color set above.
        ImmersionBarUtils.setImmersionBar(this, R.color.color_f7f6fd);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Keys must match the extras ConnectingRobotActivity.onActiveSuccess puts, spelling
        // included.
        mIotId = getIntent().getStringExtra("iotId");
        mDevcieName = getIntent().getStringExtra("devcieName");
    }

    /**
     * Next asks the app to rename the robot to the typed name (if any), opens LdMainActivity and
     * finishes this screen. The typed name does not change where it goes.
     */
    @OnClick(R.id.btn_next)
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if(id == R.id.btn_next) {
            // Trimming turns "  Kitchen " into "Kitchen", and input made only of spaces into "",
            // which skips the rename message.
            String deviceName = deviceNameEt.getText().toString().trim();
            if (!"".equals(deviceName)) SdkHelper.sendLdMsg(0, mIotId, deviceName);
            startActivity(new Intent(this, LdMainActivity.class));
            finish();
        }
    }
}
