/*
 * Shows the screen that asks the user to join the device's own Wi-Fi hotspot, then hands off to
 * the next binding step once the phone is on it. initView picks which hotspot name and hint to
 * show from psBean's jump value. The bottom button needs a token, sets isFirst and opens the
 * system Wi-Fi settings. When the user comes back, onResume checks the current SSID with isAPMode
 * and either calls goBind, which forwards every extra and finishes, or shows a reminder dialog.
 * isFirst is the only state these steps share.
 */
package com.caldator.robot.activity.tuyarobot.bind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kongzue.dialog.v2.MessageDialog;
import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.util.ToastUtil;
import com.caldator.robot.util.Utils;
import com.caldator.robot.view.Titlebar;
import com.tuya.smart.android.device.utils.WiFiUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 连接设备热点
 */
@EActivity(R.layout.activity_bindstep800t_4_ap)
public class BindStepFive800TAPActivity extends BaseActivity {
    /**
     * Prefixes for the device hotspot name. isAPMode matches them case-insensitively with
     * startsWith, so a name such as "caldator-xxxx" counts as the hotspot.
     */
    public static final String DEFAULT_COMMON_AP_SSID = "SmartLife";
    public static final String DEFAULT_COMMON_AP_SSID_P = "Caldator";
    public static final String DEFAULT_SL_U = "SL-Ultenic";
    public static final String DEFAULT_SL_P = "SL-Caldator";
    /**
     * Not read on this screen; goBind passes it on unchanged as config_mode.
     */
    @Extra("config_mode")
    int mode;
    /**
     * The home Wi-Fi name from the earlier step, shown in onResume's reminder dialog and forwarded
     * by goBind.
     */
    @Extra("config_ssid")
    String ssid;
    @Extra("config_password")
    String wifiPassWord;
    @Extra("device_ps")
    DeviceListInfo.ContentBean psBean;
    /**
     * Read under the key "token" but forwarded by goBind under "tuya_token"; both the button and
     * onResume refuse to go on while it is empty.
     */
    @Extra("token")
    /**
     * 涂鸦token
     */
    String token;
    @ViewById
    Titlebar titlebar_act_connect;
    @ViewById
    TextView tv_wifiname_hint;
    @ViewById
    TextView tv_wifi_notkown;
    @ViewById
    RelativeLayout layout_wifiname_smartlife, layout_wifiname_caldator;

    @AfterViews
    void initView() {
        setStatusBar();
        titlebar_act_connect.setMainTitle(getResources().getString(R.string.pc_hot_spot_mode));
        titlebar_act_connect.setLeftTitleClickListener(v -> finish());
        // psBean and its jump value must be present. Jump "Common" or "820" shows the SmartLife
        // layout and every other value shows the Caldator one. onResume uses the same test so its
        // dialog hint matches.
        if (psBean.getJump().equals("Common") || psBean.getJump().equals("820")) {
            layout_wifiname_smartlife.setVisibility(View.VISIBLE);
            layout_wifiname_caldator.setVisibility(View.GONE);
            tv_wifiname_hint.setText(getResources().getString(R.string.pc_connect_wifi_hint1));
            // Only reached in the first branch; equalsIgnoreCase means a code of "820t" also shows
            // the extra hint.
            if ("820T".equalsIgnoreCase(psBean.getCode())) {
                tv_wifi_notkown.setVisibility(View.VISIBLE);
                // The drawable's resource id is put into the string as a number, and the image
                // getter below turns each image source back into an id with Integer.parseInt, so
                // any image source in this string must be a numeric id.
                String str = String.format(getResources().getString(R.string.pc_820t_notwifi), R.mipmap.icon_lianwang);
                tv_wifi_notkown.setText(Html.fromHtml(str, new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        int resImage = Integer.parseInt(source);
                        Drawable drawable = getResources().getDrawable(resImage);
                        // Html image spans draw a drawable only within its bounds, so without this
                        // the icon would not appear.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        return drawable;
                    }
                }, null));
            }
        } else {
            layout_wifiname_smartlife.setVisibility(View.GONE);
            layout_wifiname_caldator.setVisibility(View.VISIBLE);
            tv_wifiname_hint.setText(getResources().getString(R.string.pc_connect_wifi_lds));
        }
    }

    @Click(R.id.tv_bottom_button)
    void tv_bottom_button() {
        if (Utils.isStringEmpty(token)) {
            ToastUtil.showShort(this, getString(R.string.pc_get_token_fail));
            return;
        }
        // Set before leaving so that onResume acts when the user returns from Wi-Fi settings;
        // until the first tap, onResume does nothing.
        isFirst = true;
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // resolveActivity is checked so that a device without a Wi-Fi settings screen does not
        // crash; if nothing resolves, no screen opens and the user stays here.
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
        // onResume also runs on the first show, when isFirst is still false, so neither branch
        // acts. After the button, a hotspot SSID plus a token leads to goBind.
        if (isAPMode() && isFirst) {
            if (Utils.isStringEmpty(token)) {
                ToastUtil.showShort(this, getString(R.string.pc_get_token_fail));
                return;
            }
            goBind();
        } else {
            if (isFirst) {
                // The dialog reads "1." plus the pc_current_wif text plus ssid, a newline, and
                // then the same hint initView chose. For example, ssid "HomeNet" with jump "820"
                // gives the current-Wi-Fi line for HomeNet followed by pc_connect_wifi_hint1.
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("1." + getString(R.string.pc_current_wif) + ssid);
                if (psBean.getJump().equals("Common") || psBean.getJump().equals("820")) {
                    stringBuffer.append("\n");
                    stringBuffer.append(getString(R.string.pc_connect_wifi_hint1));
                } else {
                    stringBuffer.append("\n");
                    stringBuffer.append(getString(R.string.pc_connect_wifi_lds));
                }
                MessageDialog.show(this, getString(R.string.tip), stringBuffer.toString(), getString(R.string.pc_i_get_it), null);
            }
        }
    }

    /**
     * Goes from false to true on the first button tap and is never reset on this screen.
     */
    private boolean isFirst = false;

    /**
     * finish follows start, so pressing back on the next step does not return here.
     */
    private void goBind() {
        BindStepFour800TEZActivity_.intent(this)
                .extra("config_password", wifiPassWord)
                .extra("config_ssid", ssid)
                .extra("config_mode", mode)
                .extra("tuya_token", token)
                .extra("device_ps", psBean)
                .start();
        finish();
    }

    /**
     * wifi状态广播
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // The network info must be both available and connected before goBind runs; unlike
                // onResume, this path tests neither the SSID nor the token.
                if (info.isAvailable()) {
                    if (info.isConnected()) {
                        //wifi连接成功
                        goBind();
                    }
                }
            }
        }
    };

    /**
     * 判断是否是热点
     */
    public boolean isAPMode() {
        // The current SSID and every prefix are lowercased before startsWith, so letter case never
        // matters; an SSID that begins with DEFAULT_SL_U's text in any case returns true.
        String SSID = DEFAULT_COMMON_AP_SSID;
        if (!TextUtils.isEmpty("")) {
            SSID = "";
        }
        String netName = WiFiUtil.getCurrentSSID(getApplicationContext());
        netName = netName.toLowerCase();
        SSID = SSID.toLowerCase();
        // An empty current SSID returns false before any prefix is tried.
        return !TextUtils.isEmpty(netName) && (netName.startsWith(SSID.toLowerCase()) || netName.startsWith(DEFAULT_COMMON_AP_SSID_P.toLowerCase())
                || netName.startsWith(DEFAULT_SL_P.toLowerCase()) || netName.startsWith(DEFAULT_SL_U.toLowerCase()));
    }

    /**
     * 注册wifi监听广播
     */
    private void registerWifiReceiver() {
        // A failure to register is only printed, so the screen carries on without Wi-Fi state
        // broadcasts.
        try {
            IntentFilter intentFilter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            registerReceiver(mBroadcastReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * unregisterReceiver throws when the receiver was never registered; the catch only prints
     * that, so this is harmless to call more than once.
     */
    private void unRegisterWifiReceiver() {
        try {
            if (mBroadcastReceiver != null) {
                unregisterReceiver(mBroadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
