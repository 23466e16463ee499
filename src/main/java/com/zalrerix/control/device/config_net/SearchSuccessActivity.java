/*
 * Shows the first robot hotspot found by the search screen and lets the user pick another from the
 * same list before moving on. initData unpacks the home Wi-Fi name, password, product info and the
 * scanned list from the launching intent. onClick either opens a popup over that list or forwards
 * those three values, plus whatever SSID the label currently shows, to ConnectingRobotActivity.
 * The label text is the state the next step reads, so anything that changes the chosen hotspot
 * must also update deviceWifiTv.
 */
package com.zalrerix.control.device.config_net;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.appointment.pop.IPopuPostionLisenter;
import com.aliyun.iot.ilop.demo.morefunction.MoreFunctionActivity;
import com.aliyun.iot.ilop.demo.util.ImmersionBarUtils;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.zalrerix.control.base.BaseActivity;
import com.zalrerix.control.base.pop.WifiListCenterPopup;
import com.zalrerix.control.device.adapter.ProductInfoBean;

import java.util.List;

import xpopup.XPopup;
import xpopup.util.XPopupUtils;

/**
 * 查找robot是否存在，调用后的界面
 */
public class SearchSuccessActivity extends BaseActivity {


    /**
     * Key for the scanned hotspot list inside the nested bundle; SearchingRobotActivity writes
     * with it and initData reads with it, so both sides must use this same field.
     */
    public static String WIFI_LIST = "wifi_list";

    @BindView(R.id.device_wifi_tv)
    TextView deviceWifiTv;
    @BindView(R.id.switch_wifi_iv)
    ImageView switchWifiIv;
    @BindView(R.id.btn_next)
    Button btnNext;

    /**
     * Holds the picked hotspot: the first list entry on start, then whichever index the popup
     * reports.
     */
    private ScanResult mDeviceInfo;//扫描到wifi
    private String mWifiName;
    private String mWifiPwd;
    private List<ScanResult> mWifiList;
    private ProductInfoBean mDevice_info;


    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitleRes(R.string.searching_result);
        setTitleBarColor(R.color.color_f7f6fd);

        addContentLayout(R.layout.activity_searching_result);
        // Fills the @BindView fields through the generated binding, which looks views up in the
        // window, so it must run after addContentLayout has added the layout.
        ButterKnife.bind(this);
        ImmersionBarUtils.setImmersionBar(SearchSuccessActivity.this, R.color.color_f7f6fd);
    }





    @Override
    public void initData(Bundle savedInstanceState) {
        mWifiName = getIntent().getStringExtra(MoreFunctionActivity.WIFI_NAME);
        mWifiPwd = getIntent().getStringExtra(MoreFunctionActivity.WIFI_PWD);
        mDevice_info = getIntent().getParcelableExtra("product_info");
        Logutils.e("bean===88==="+mDevice_info);
        // The list arrives wrapped in its own bundle under "bundle_list"; if that bundle or the
        // list is absent, mWifiList stays null and the label keeps its layout text.
        Bundle bundle = getIntent().getBundleExtra("bundle_list");
        if (bundle!=null){
            mWifiList =  bundle.getParcelableArrayList(WIFI_LIST);
        }
        if (mWifiList!=null &&mWifiList.size()>0){
            mDeviceInfo = mWifiList.get(0);//第一个
            // A null or empty SSID leaves the label blank, and the next button would then send an
            // empty ssid.
            if (mDeviceInfo!=null && mDeviceInfo.SSID!=null&& !"".equals(mDeviceInfo.SSID)){
                deviceWifiTv.setText(mDeviceInfo.SSID);
            }else{
                deviceWifiTv.setText("");
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void startScanDevice() {
    }



    @Override
    @OnClick({R.id.switch_wifi_iv, R.id.btn_next})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.switch_wifi_iv://切换wifi
                WifiListCenterPopup popup = null;
                // The popup gets the whole list plus the trimmed label text currently shown.
                String ssidTemp = deviceWifiTv.getText().toString().trim();
                popup = new WifiListCenterPopup(SearchSuccessActivity.this, mWifiList,ssidTemp);

                final WifiListCenterPopup finalPopup2 = popup;
                popup.setIPopuPostionLisenter(new IPopuPostionLisenter() {
                    @Override
                    public void onClick(Object object) {

                        // The label comes from the popup's own target SSID, while an Integer
                        // argument, when given, picks the matching entry of mWifiList; any other
                        // argument type changes only the label.
                        String target = finalPopup2.getTargetSsid();
                        deviceWifiTv.setText(target);
                        if(object instanceof Integer){
                            int arrayindex = (int) object;
                            mDeviceInfo=mWifiList.get(arrayindex);
                        }
                    }
                });
                // Caps the popup at 320 by 327 dp, converted to pixels for this screen.
                new XPopup.Builder(SearchSuccessActivity.this)
                        .maxHeight(XPopupUtils.dp2px(this,320f))
                        .maxWidth(XPopupUtils.dp2px(this,327f))
                        .asCustom(popup)
                        .show();

                break;
            case R.id.btn_next://下一步
                // Name, password and product info pass through unchanged from the previous screen;
                // only the trimmed label text is added, as "ssid".
                String ssid = deviceWifiTv.getText().toString().trim();
                Intent intent = new Intent(SearchSuccessActivity.this, ConnectingRobotActivity.class);
                intent.putExtra(MoreFunctionActivity.WIFI_NAME, mWifiName);
                intent.putExtra(MoreFunctionActivity.WIFI_PWD, mWifiPwd);
                intent.putExtra("product_info", mDevice_info);
                Logutils.e("bean===99==="+mDevice_info);
                intent.putExtra("ssid", ssid);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }





}
