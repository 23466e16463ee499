/*
 * Runs the access-point pairing step. It fetches a Tuya pairing token and checks, by name prefix,
 * whether the phone's current Wi-Fi is a robot hotspot. When both hold, it hands the network
 * details and the token to ECBindActivity_ and closes itself. initView starts the token fetch, and
 * a success that finds the hotspot already joined binds at once. Otherwise the button opens system
 * Wi-Fi settings, and onResume checks again on return: it binds if a token exists, or else shows a
 * reminder dialog.
 */
package com.caldator.robot.activity.tuyarobot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kongzue.dialog.v2.MessageDialog;
import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.util.ToastUtil;
import com.caldator.robot.util.TuyaUtils;
import com.caldator.robot.util.Utils;
import com.caldator.robot.view.Titlebar;
import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;

/**
 * 检测到AP模式下的配网
 */
public class APConnectRobotActivity extends BaseActivity {
    Titlebar titlebar_act_connect;
    TextView tv_hint;
    TextView tv_wifiname_hint;
    RelativeLayout layout_wifiname_smartlife;
    RelativeLayout layout_wifiname_caldator;

    /**
     * These are filled from the launching intent's extras before the layout is bound. A key with
     * no matching extra leaves its field at the Java default, 0 or null.
     */
    int mode;
    String ssid;
    String wifiPassWord;
    DeviceListInfo.ContentBean psBean;

    /**
     * isAPMode compares these, lowercased, with the start of the current network name. For
     * example, a network named "smartlife-1a2b" counts as a robot hotspot.
     */
    public static final String DEFAULT_COMMON_AP_SSID = "SmartLife";
    public static final String DEFAULT_COMMON_AP_SSID_P = "Caldator";
    public static final String DEFAULT_SL_P = "SL-Caldator";
    public static final String DEFAULT_SL_U = "SL-Ultenic";

    /**
     * This is set only when the user is sent to Wi-Fi settings, so the reminder dialog in onResume
     * never appears on the screen's first resume.
     */
    private boolean isFirst = false;
    /**
     * This is null until the fetch returns. It then holds the returned token, or an empty string
     * after a failure.
     */
    private String token;

    public void getToken() {
        showDialog();
        TuyaUtils.getTuyaToken(new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String result) {
                hideDialog();
                token = result;
                // Binding starts here only if the phone is already on a robot hotspot. Otherwise
                // it waits for the button and the return from Wi-Fi settings.
                if (isAPMode()) goBind();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                token = "";
                hideDialog();
                ToastUtil.showShort(APConnectRobotActivity.this, getString(R.string.pc_get_token_fail));
            }
        });
    }

    /**
     * This runs once the layout views are bound, so the title bar and the hint text exist before
     * they are used.
     */
    void initView() {
        setStatusBar();
        titlebar_act_connect.setLeftTitleClickListener(v -> finish());
        getToken();
        titlebar_act_connect.setMainTitle(getString(R.string.pc_ap_mode));
        tv_wifiname_hint.setText(getResources().getString(R.string.pc_connect_wifi_ap1));
    }

    void tv_bottom_button() {
        // Without a token the bind step cannot run, so the user is not sent to settings at all.
        if (Utils.isStringEmpty(token)) {
            ToastUtil.showShort(this, getString(R.string.pc_get_token_fail));
            return;
        }
        isFirst = true;
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // Checking that some activity resolves the intent avoids an ActivityNotFoundException on
        // devices that have no Wi-Fi settings screen.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Intent intent1 = new Intent(Settings.ACTION_WIFI_SETTINGS);
            if (intent1.resolveActivity(getPackageManager()) != null) {
                startActivity(intent1);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the return from Wi-Fi settings. If the phone is
        // already on the device hotspot, binding starts once the token is available. Otherwise the reminder dialog
        // shows only after the user has been sent to settings.
        if (isAPMode()) {
            if (!Utils.isStringEmpty(token)) goBind();
        } else {
            if (isFirst) {
                // The reminder text has a numbered line naming the network held in ssid, followed
                // by the join-the-hotspot hint on a new line.
                StringBuffer stringBuffer = new StringBuffer("1." + getString(R.string.pc_current_wif) + ssid).append("\n" + getString(R.string.pc_connect_wifi_ap1));
                MessageDialog.show(this, getString(R.string.tip), stringBuffer.toString(), getString(R.string.pc_i_get_it), null);
            }
        }
    }

    private void goBind() {
        // The password, SSID, mode and device record go out under the same keys this screen reads
        // its own extras from, and the token is added as "tuya_token".
        ECBindActivity_.intent(this)
                .extra("config_password", wifiPassWord)
                .extra("config_ssid", ssid)
                .extra("config_mode", mode)
                .extra("tuya_token", token)
                .extra("device_ps", psBean).start();
        // Closing here means that pressing back on the bind screen skips this step.
        finish();
    }

    /**
     * @return 当前连接的WiFi是否为设备热点
     */
    public boolean isAPMode() {
        // This local hides the field ssid. The check below sets it to DEFAULT_COMMON_AP_SSID, so
        // the match uses only the four constant prefixes.
        String ssid = "";
        if (TextUtils.isEmpty(ssid))
            ssid = DEFAULT_COMMON_AP_SSID;
        String currentSSID = WiFiUtil.getCurrentSSID(getApplicationContext()).toLowerCase();
        return !TextUtils.isEmpty(currentSSID) && (currentSSID.startsWith(ssid.toLowerCase()) || currentSSID.startsWith(DEFAULT_COMMON_AP_SSID_P.toLowerCase()) || currentSSID.startsWith(DEFAULT_SL_P.toLowerCase()) || currentSSID.startsWith(DEFAULT_SL_U.toLowerCase()));
    }


    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Any connected, available network triggers binding here, because the receiver
                // does not check the SSID.
                if (info.isAvailable() && info.isConnected()) {
                    goBind();
                }
            }
        }
    };

    private void registerWifiReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            registerReceiver(mBroadcastReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void unRegisterWifiReceiver() {
        try {
            if (mBroadcastReceiver != null)
                unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
