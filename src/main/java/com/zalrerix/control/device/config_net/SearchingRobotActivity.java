/*
 * Counts down about sixty seconds while repeatedly scanning Wi-Fi for the robot's own hotspot,
 * then opens SearchSuccessActivity with the matches, or SearchFailActivity when time runs out. A
 * self-reposting SEARCHING_TIME message drives a once-per-second tick that starts a new scan every
 * five seconds. Scan results come in through a broadcast receiver that rebuilds wifiList, and the
 * tick reads that list on its next pass.
 */
package com.zalrerix.control.device.config_net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.morefunction.MoreFunctionActivity;
import com.aliyun.iot.ilop.demo.util.ImmersionBarUtils;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.WifiFunction;
import com.zalrerix.control.base.BaseActivity;
import com.zalrerix.control.device.adapter.ProductInfoBean;

import java.util.ArrayList;
import java.util.List;

public class SearchingRobotActivity extends BaseActivity {
    private static final int SEARCHING_TIME = 11203;
    @BindView(R.id.time_down_tv)
    TextView timeDownTv;

    private WifiFunction mWifiFunction;
    private int mTimeDown;
    private List<ScanResult> wifiList = new ArrayList<>();
    private String mWifiName;
    private String mWifiPwd;
    private ProductInfoBean mDevice_info;


    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logutils.e("wifi====mBroadcastReceiver");
            String action = intent.getAction();
            if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                // wifi已成功扫描到可用wifi。
                handleResult();

            }

        }
    };


    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        if (msg.what == SEARCHING_TIME) {   //开始扫描设备
            // Clearing queued messages first keeps only one tick pending, even if both initData
            // and onNewIntent posted one.
            handler.removeCallbacksAndMessages(null);
            if (mTimeDown >= 0) {
                // Success needs at least one match and mTimeDown below 50, so at least eleven
                // one-second delays pass before the result screen opens, even when the first scan
                // already found the robot.
                if (wifiList != null && wifiList.size() > 0 && mTimeDown < 50) {
                    handler.removeCallbacksAndMessages(null);
                    Intent intent = new Intent(SearchingRobotActivity.this, SearchSuccessActivity.class);
                    intent.putExtra(MoreFunctionActivity.WIFI_NAME, mWifiName);
                    intent.putExtra(MoreFunctionActivity.WIFI_PWD, mWifiPwd);
                    intent.putExtra("product_info", mDevice_info);
                    Logutils.e("bean===77==="+mDevice_info);
                    Bundle bundle = new Bundle();

                    // The cast relies on wifiList being the ArrayList created at its declaration;
                    // ScanResult is Parcelable, so the list can travel in the bundle.
                    bundle.putParcelableArrayList(SearchSuccessActivity.WIFI_LIST, (ArrayList<? extends Parcelable>) wifiList);

                    intent.putExtra("bundle_list", bundle);
                    startActivity(intent);

                } else {
                    timeDownTv.setText(getString(R.string.searching_timedown) + mTimeDown + "s");
                    // Decrementing after display makes the label read 60 down to 0, and the tick
                    // that starts at -1 opens the fail screen. Scans start as the count reaches
                    // 55, 50, … 0; in Java -1 % 5 is -1, so no scan starts on the last step.
                    mTimeDown--;
                    if (mTimeDown % 5 == 0) {
                        getScanResultArrayList();
                    }
                    handler.sendEmptyMessageDelayed(SEARCHING_TIME, 1 * 1000);
                }
            } else {
                // Neither this branch nor the success branch posts another tick, so the countdown
                // stops in both cases.
                startActivity(new Intent(SearchingRobotActivity.this, SearchFailActivity.class));
            }
        }

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitleRes(R.string.scaning);
        setTitleBarColor(R.color.color_f7f6fd);
        addContentLayout(R.layout.activity_searching_robot);

        ButterKnife.bind(this);
        ImmersionBarUtils.setImmersionBar(SearchingRobotActivity.this, R.color.color_f7f6fd);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        mWifiName = getIntent().getStringExtra(MoreFunctionActivity.WIFI_NAME);
        mWifiPwd = getIntent().getStringExtra(MoreFunctionActivity.WIFI_PWD);
        mDevice_info = getIntent().getParcelableExtra("product_info");
        Logutils.e("bean===66==="+mDevice_info);
        handler.sendEmptyMessage(SEARCHING_TIME);
        mTimeDown = 60;
        mWifiFunction = new WifiFunction(SearchingRobotActivity.this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent restarts the countdown from 60 but keeps the earlier name, password,
        // product info and current wifiList.
        handler.sendEmptyMessage(SEARCHING_TIME);
        mTimeDown = 60;
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // Registering here and unregistering in onPause means scans that finish while the screen
        // is in the background are not processed.
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(mBroadcastReceiver);
    }


    /**
     * Rebuilds wifiList from the latest scan. It keeps 2.4 GHz entries (2400 up to but not
     * including 2500 MHz) whose non-empty SSID, lowercased, starts with one of the listed
     * prefixes, and only the first entry per SSID. For example, two access points named Robot_1 at
     * 2412 and 2437 MHz give one entry.
     */
    private void handleResult() {
        List<ScanResult> result = mWifiFunction.getCurrentWifiScanResultMy();
        if (wifiList != null) {
            wifiList.clear();
        }

        for (ScanResult scanResult : result) {
            if ((scanResult.frequency >= 2400) && (scanResult.frequency < 2500)) {
                //scanResult.frequency 可以过滤出5G和2.4G，范围在2400-2500属于2.4G频段，否则是5G频段
                if (scanResult.SSID.length() > 0) {

                    boolean is_exsit = false;
                    for (ScanResult temp : wifiList) {
                        if (temp.SSID.equals(scanResult.SSID)) {
                            is_exsit = true;
                            break;
                        }
                    }

                    if(!is_exsit){
                        Logutils.e("SSID="+scanResult.SSID);
                        //寻找我们需要连接到哪个wifi SSID
                        String  target = scanResult.SSID.toLowerCase();
                        if (target.startsWith("neabot")
                                ||target.startsWith("robot")||target.startsWith("cleanpack")
                                ||target.startsWith("caldator")||target.startsWith("lnv")||target.startsWith("autovac")) {
                            wifiList.add(scanResult);
                        }
                    }

                }

            }
        }

    }

    public void getScanResultArrayList() {
        // This only starts a scan, and results come later through the receiver. A refused scan is
        // logged and the loading dialog is dismissed, and the previous wifiList stays until the
        // next attempt five ticks later.
        boolean success = mWifiFunction.startScanWifi();
        if (!success) {
            Logutils.e("wifi====fail");
            dismissLoadingProgress();
        }
    }
}
