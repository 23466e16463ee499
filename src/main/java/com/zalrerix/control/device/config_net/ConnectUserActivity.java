/*
 * Guides the user to join the robot's Wi-Fi by hand. initData reads the home Wi-Fi name and
 * password and a ProductInfoBean from the Intent. From the product key it builds the robot's
 * network name and shows it both in its own view and inside the tip text. The next button opens
 * the system Wi-Fi settings for the user to connect there.
 */
package com.zalrerix.control.device.config_net;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.morefunction.MoreFunctionActivity;
import com.aliyun.iot.ilop.demo.util.ImmersionBarUtils;
import com.zalrerix.control.base.BaseActivity;
import com.zalrerix.control.device.adapter.ProductInfoBean;

/**
 * 手动连接wifi界面
 **/
public class ConnectUserActivity extends BaseActivity {

    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.device_ssid_tv)
    TextView deviceSsidTv;
    @BindView(R.id.handle_by_user_tip_tv)
    TextView tipTv;
    private String mWifiName;
    private String mWifiPwd;
    //产品信息
    private ProductInfoBean mDeviceInfo;

    public static final int CODE_CONFIGURE_SUCCESS = 50;

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitleRes(R.string.handle_by_user);
        setTitleBarColor(R.color.color_f7f6fd);
        addContentLayout(R.layout.activity_connect_use);
        ButterKnife.bind(this);
        ImmersionBarUtils.setImmersionBar(this, R.color.color_f7f6fd);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Keys are shared with MoreFunctionActivity's constants, so callers must use the same
        // ones.
        mWifiName = getIntent().getStringExtra(MoreFunctionActivity.WIFI_NAME);
        mWifiPwd = getIntent().getStringExtra(MoreFunctionActivity.WIFI_PWD);
        mDeviceInfo = getIntent().getParcelableExtra("product_info");
        // With no "product_info" extra, as when ConnectingRobotActivity or ConnectFailActivity
        // opens this screen, both text views keep their layout text.
        if (null!=mDeviceInfo){
            //组装wifi名称
            String ssid = "adh"+"_"+mDeviceInfo.getProductKey()+"_xxx";
            deviceSsidTv.setText(ssid);
            // Every "Robot-LeDong-xxx" in the resource string becomes the built name; if the
            // string does not contain it, the text is shown as it is.
            String tipStr = getResources().getString(R.string.connect_use_tip).replace("Robot-LeDong-xxx", ssid);
            tipTv.setText(tipStr);
        }
    }

    @OnClick(R.id.btn_next)
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.btn_next) {
            // onActivityResult below only passes results to the base class, so returning from
            // settings starts no further step on this screen.
            startActivityForResult(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS), 100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
