/*
 * Collects the Wi-Fi network and password used to pair a robot, then passes them to the next
 * pairing screen. Each onResume checks, in order, that Wi-Fi is on, location permission is held,
 * location services are on and Wi-Fi is connected. Only then does it read the current SSID into
 * currentSSID and refill the remembered password if that SSID matches the saved one. The bottom
 * button validates SSID and password, saves both to shared preferences, fetches an activation
 * token through the Tuya SDK, and on success starts a mode-specific next step. Permission results
 * arrive through EasyPermissions and steer later onResume passes via isShowPermissionDialog and
 * isGotoSet.
 */
package com.caldator.robot.activity.tuyarobot.bind;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.kongzue.dialog.v2.SelectDialog;
import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.roadcast.NetworkStateReceiver;
import com.caldator.robot.util.BaseTool;
import com.caldator.robot.util.Constant;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.GPSUtil;
import com.caldator.robot.util.Logger;
import com.caldator.robot.util.ToastUtil;
import com.caldator.robot.util.TuyaUtils;
import com.caldator.robot.util.Utils;
import com.caldator.robot.util.WifiUtil;
import com.caldator.robot.view.Titlebar;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * AndroidAnnotations builds a subclass named with a trailing underscore, and that subclass is the
 * one that must be started, as gotoBindDeviceActivity does for the next steps.
 */
@EActivity(R.layout.act_bind_connect)
public class BindStepThree800TEZActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, NetworkStateReceiver.NetworkStateReceiverListener {
    @ViewById
    Titlebar titlebar_act_connect;
    @ViewById
    TextView tv_network;
    @ViewById
    TextView tv_5g_wifi;

    @ViewById
    EditText et_password;
    @ViewById
    TextView tv_step5;
    @ViewById
    View view_step5;

    @ViewById
    ImageView ec_password_switch;

    @ViewById
    Button tv_bottom_button;
    /**
     * Must be non-null, since initView and gotoBindDeviceActivity call its getters for logging and
     * pass it on as the device_ps extra.
     */
    @Extra
    DeviceListInfo.ContentBean psBean;
    /**
     * 1 is titled quick-link mode with step five hidden; 2 is routed to the step-five screen with
     * the token; any other value is titled hotspot mode but routed like mode 1.
     */
    @Extra
    int mode;


    private NetworkStateReceiver networkStateReceiver;
    //定义WifiManager对象
    @SystemService
    WifiManager wifiManager;
    /**
     * Empty until onResume finds an available network; tv_bottom_button refuses to continue while
     * it is empty or equals the unknown-SSID placeholder.
     */
    private String currentSSID = "";
    private String password;
    /**
     * Read before it is flipped: false maps to plain text with the show icon, true to masked text
     * with the hide icon.
     */
    private boolean isShowPwd = false;
    /**
     * Starts true so the first onResume runs the permission chain; onPermissionsDenied sets it
     * false and onPermissionsGranted sets it true again.
     */
    private boolean isShowPermissionDialog = true;
    /**
     * Filled only by a successful getToken, and forwarded only on the mode 2 route.
     */
    private String token = "";
    /**
     * Set when the user is sent to app settings, so the next onResume rechecks permission even
     * after a denial and reopens the settings dialog if it is still missing.
     */
    private boolean isGotoSet = false;


    @Click
    void tv_network() {
        wifiStringGo();
    }


    /**
     * Checking resolveActivity first avoids an ActivityNotFoundException on a device with no Wi-Fi
     * settings screen; if nothing resolves, the tap does nothing.
     */
    private void wifiStringGo() {
        Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        PackageManager packageManager = getPackageManager();
        // 当系统有提供WiFi设置页时唤起
        if (wifiSettingsIntent.resolveActivity(packageManager) != null) {
            startActivity(wifiSettingsIntent);
        } else {
            wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            if (wifiSettingsIntent.resolveActivity(packageManager) != null) {
                startActivity(wifiSettingsIntent);
            }
        }
    }

    /**
     * The placeholder Android reports as the SSID when it cannot reveal the network name,
     * typically when location permission or location services are off.
     */
    private final String unkonwnSsid = "<unknown ssid>";

    /**
     * 下一步
     */
    @Click
    void tv_bottom_button() {

        //无权限
        if (!BaseTool.permissionGetGps(this)) {
            Constant.tuyaBindLogger.debug("tv_bottom_button wifi设置 没有获取权限");
            return;
        }
        // The remaining checks run in order and stop at the first failure with a toast: network
        // available, SSID non-empty, SSID not the placeholder, network password-protected,
        // password field non-empty.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Constant.tuyaBindLogger.debug("tv_bottom_button wifi设置 当前没有链接WIFI");
            ToastUtil.showShort(this, getString(R.string.pc_connect_no_connect_wifi));
            return;
        }
        if (Utils.isStringEmpty(currentSSID)) {
            Constant.tuyaBindLogger.debug("tv_bottom_button wifi设置 目前手机没有连接Wifi");
            ToastUtil.showShort(this, R.string.pc_current_phone_not_connect_wifi);
            return;
        }
        if (unkonwnSsid.equalsIgnoreCase(currentSSID)) {
            Constant.tuyaBindLogger.debug("tv_bottom_button wifi设置 当前网络不可用  unkonwnSsid = {}",unkonwnSsid);
            ToastUtil.showShort(this,R.string.pc_network_unavaible);
            return;
        }
        // Open networks are rejected here, so the flow continues only for a network WifiUtil
        // reports as having a password.
        if (!WifiUtil.checkIsCurrentWifiHasPassword(currentSSID, this)) {
            Constant.tuyaBindLogger.debug("tv_bottom_button wifi设置 请选择需要密码的wifi信号");
            ToastUtil.showShort(this, getResources().getString(R.string.lds_select_wifi_with_pwd));
            return;
        }

        if (et_password.getText().toString().equals("") || et_password.getText().toString() == null) {
            Constant.tuyaBindLogger.debug("tv_bottom_button wifi设置 当前网络不可用  请输入WiFi密码");
            ToastUtil.showShort(this, R.string.pc_input_password);
            return;
        }
        password = Utils.strFromView(et_password);
        String userName = sharedPreferences.username().get();
        Constant.tuyaBindLogger.debug("点击确定按钮，通过验证，userName = {},currentSSID = {}", userName, currentSSID);
        // Saved before the token request, so isNetworkAvailable can refill this password the next
        // time the same SSID is current, even if the request fails.
        sharedPreferences.WifiNames().put(currentSSID);
        sharedPreferences.WifiPassWords().put(password);
        // getToken is asynchronous; this handler returns at once and navigation happens in the
        // token callback.
        getToken();

    }


    /**
     * Applies the state for the current flag and then flips it, using the same mapping as
     * initView.
     */
    @Click
    void ec_password_switch() {
        //显示密码
        et_password.setTransformationMethod(isShowPwd ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
        ec_password_switch.setImageResource(isShowPwd ? R.mipmap.ec_password_hide : R.mipmap.ec_password_show);
        //切换状态
        isShowPwd = !isShowPwd;
    }

    /**
     * Runs once after views are injected; the EventBus registration and the receiver registered
     * here are both undone in onDestroy.
     */
    @AfterViews
    void initView() {
        EventBusUtils.register(this);
        setStatusBar();
        // Only mode 1 hides the fifth step indicator; every other mode shows it.
        if (mode == 1) {
            titlebar_act_connect.setMainTitle(getResources().getString(R.string.quick_link_mode));
            Constant.tuyaBindLogger.debug("进入 快连模式wifi设置 commonType = {} ， mode = {} ",
                    psBean.getModel(), mode);
            view_step5.setVisibility(View.GONE);
            tv_step5.setVisibility(View.GONE);
        } else {
            titlebar_act_connect.setMainTitle(getResources().getString(R.string.pc_hot_spot_mode));
            Constant.tuyaBindLogger.debug("进入 快连模式wifi设置  commonType = {} ， mode = {} ",
                    psBean.getModel(), mode);
            view_step5.setVisibility(View.VISIBLE);
            tv_step5.setVisibility(View.VISIBLE);

        }
        titlebar_act_connect.setLeftTitleClickListener(new Titlebar.OnLeftTitleClickListener() {
            @Override
            public void onLeftTitleClick(View v) {
                finish();
            }
        });
        // With isShowPwd starting false, the field starts as plain text with the show icon.
        et_password.setTransformationMethod(isShowPwd ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
        ec_password_switch.setImageResource(isShowPwd ? R.mipmap.ec_password_hide : R.mipmap.ec_password_show);
        // Listens for connectivity broadcasts; the listener callbacks at the end of the class only
        // log.
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        this.registerReceiver(networkStateReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    /**
     * Only tag 1047 is handled; any other tag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage event) {
        switch (event.getTag()) {
            case 1047: //关闭绑定页面
                finish();
                break;
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that was never registered,
     * so this relies on initView having run.
     */
    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        networkStateReceiver.removeListener(this);
        unregisterReceiver(networkStateReceiver);
        super.onDestroy();
    }

    /**
     * Runs again on return from every settings screen the dialogs open, so each return
     * re-evaluates the whole chain; Wi-Fi being off stops everything here behind a non-cancellable
     * dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!NetworkUtils.getWifiEnabled()) {
            showNoWifiOpenDialog();
            return;
        }
        boolean isCanShow = false;
        // isCanShow is true only when the user has come back from app settings still without
        // location permission; the settings dialog then reappears instead of a new request.
        if (isGotoSet && !BaseTool.hasGpsPermission(this)) {
            isCanShow = true;
        }
        if (isShowPermissionDialog || isGotoSet) {
            if (isCanShow) {
                showPermisstionDialog();
            } else {
                // The GPS and connection checks run only when this returns true.
                if (BaseTool.customPermissionGetGps(this, getResources().getString(R.string.pc_humidify_wifi_permission))) {
                    Constant.tuyaBindLogger.debug("wifi设置 定位权限已经打开  isShowPermissionDialog = {}", isShowPermissionDialog);
                    // The first failing check opens its dialog, and only a connected Wi-Fi reaches
                    // isNetworkAvailable.
                    if (!GPSUtil.isOPen(BindStepThree800TEZActivity.this)) {
                        showGPSDialog();
                        Constant.tuyaBindLogger.debug("wifi设置  GPS定位功能未打开");
                    } else {
                        Constant.tuyaBindLogger.debug("wifi设置 GPS定位功能已经打开");
                        if (!NetworkUtils.isWifiConnected()) {
                            Constant.tuyaBindLogger.debug("wifi设置  wifi已打开但未连接wifi");
                            showNoWifiConnectDialog();
                        } else {
                            isNetworkAvailable();
                        }
                    }
                }
            }
        } else {
            // Reached after a denial cleared isShowPermissionDialog while isGotoSet is still
            // false; the form is not refreshed.
            Constant.tuyaBindLogger.debug("wifi设置 没有打开定位权限  isShowPermissionDialog = {} ", isShowPermissionDialog);
        }
    }

    /**
     * Refreshes currentSSID, the network label, the 5 GHz notice and the password field from the
     * live connection. With no available network it clears all of them, so tv_bottom_button then
     * rejects the empty SSID.
     */
    private void isNetworkAvailable() {
        String wifiPassWord = sharedPreferences.WifiPassWords().get();
        String wifiName = sharedPreferences.WifiNames().get();
        if (NetworkUtil.isNetworkAvailable(this)) {
            Constant.tuyaBindLogger.debug("wifi设置 手机wifi网络可用");
            currentSSID = WiFiUtil.getCurrentSSID(this);
            // The saved password is offered only for the SSID saved with it; for any other network
            // the field is cleared.
            if (!TextUtils.isEmpty(currentSSID) && currentSSID.equals(wifiName)) {
                et_password.setText(wifiPassWord);
                // Puts the cursor after the restored text.
                et_password.setSelection(wifiPassWord.length());
            } else {
                et_password.setText("");
            }

            Constant.tuyaBindLogger.debug("wifi设置 wifi账号 currentSSID = {}", currentSSID);
            // An empty SSID leaves the previous label and 5 GHz notice as they were.
            if(!TextUtils.isEmpty(currentSSID)) {
                //是否是5G
                if (is5GHz(currentSSID, this)) {
                    Constant.tuyaBindLogger.debug("wifi设置 连接的wifi为5G网络");
                    tv_5g_wifi.setVisibility(View.VISIBLE);
                } else {
                    tv_5g_wifi.setVisibility(View.GONE);
                }
                tv_network.setText(currentSSID);
            }

            // The DHCP addresses are only logged, formatted by intToIp.
            DhcpInfo d = wifiManager.getDhcpInfo();
            Constant.tuyaBindLogger.debug("wifi设置 >>>>  dhcpInfo = {}", d);
            Constant.tuyaBindLogger.debug("wifi设置 >>>>  serverAddress = {}", intToIp(d.serverAddress));
            Constant.tuyaBindLogger.debug("wifi设置 >>>>  gateway = {}", intToIp(d.gateway));
            Constant.tuyaBindLogger.debug("wifi设置 >>>>  ipAddress = {}", intToIp(d.ipAddress));
        } else {
            currentSSID = "";
            tv_5g_wifi.setVisibility(View.GONE);
            tv_network.setText("");
            Constant.tuyaBindLogger.debug("wifi设置 目前手机没有连接Wi-Fi  ");
        }
    }

    /**
     * Function:判断wifi频率是否为5G.
     */
    public static boolean is5GHz(String ssid, Context context) {
        // getFrequency reports MHz, and the window 4900 to 5900 covers the 5 GHz band: 5180
        // returns true, 2437 returns false. Without connection info, or below Lollipop, it falls
        // back to an SSID ending in 5G ignoring case, so "Home_5g" gives true; ssid must be
        // non-null on that path.
        int freq;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        if (null != info && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            freq = info.getFrequency();
            Constant.tuyaBindLogger.debug("wifi设置 wifip频率 GHz>>>>  getFrequency = {}",freq);
            return freq > 4900 && freq < 5900;
        } else {
            Constant.tuyaBindLogger.debug("wifi设置 wifi频率 GHz>>>>  5G" );
            return ssid.toUpperCase().endsWith("5G");
        }
    }


    /**
     * The lowest byte becomes the first octet: 0x0101A8C0 gives 192.168.1.1. Each & 0xFF drops
     * sign extension from >>, so a top byte of 0xC0 yields 192 rather than -64.
     */
    private String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "."
                + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    /**
     * Shows a progress dialog while the token is requested. On success it stores the token and
     * moves on with currentSSID and password as they are when the callback runs. On failure it
     * clears the token and toasts the code and message, leaving the user here to retry.
     */
    public void getToken() {
        showDialog();
        TuyaUtils.getTuyaToken(new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String s) {
                hideDialog();
                token = s;
                gotoBindDeviceActivity(currentSSID, password);
            }

            @Override
            public void onFailure(String code, String msg) {
                token = "";
                hideDialog();
                ToastUtils.showShort("code:" + code + "  msg：" + msg);
            }
        });
    }


    /**
     * Mode 2 goes to the step-five screen and is the only route that carries the token; every
     * other mode goes to step four without it.
     */
    private void gotoBindDeviceActivity(String ssid, String passWord) {
        Constant.tuyaBindLogger.debug("wifi设置 跳转下一个页面  ssid = {} ,mode ={} ,commonType = {},code = {}",
                ssid, mode, psBean.getModel(), psBean.getCode());
        if (mode == 2) {
            BindStepFive800TAPActivity_
                    .intent(this)
                    .extra("config_password", passWord)
                    .extra("config_ssid", ssid)
                    .extra("config_mode", mode)
                    .extra("device_ps", psBean)
                    .extra("token", token)
                    .start();

        } else {
            BindStepFour800TEZActivity_
                    .intent(this)
                    .extra("config_password", passWord)
                    .extra("config_ssid", ssid)
                    .extra("config_mode", mode)
                    .extra("device_ps", psBean)
                    .start();
        }
    }

    /**
     * Re-enables the permission chain for the next onResume.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        isShowPermissionDialog = true;
        Constant.tuyaBindLogger.debug("wifi设置 申请权限成功  isShowPermissionDialog = {}", isShowPermissionDialog);
    }

    /**
     * A permanent denial sends the user to the app-settings dialog; an ordinary denial closes this
     * screen.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //确保权限拒绝后不再进入
        isShowPermissionDialog = false;
        Constant.tuyaBindLogger.debug("wifi设置 申请权限失败  isShowPermissionDialog = {}", isShowPermissionDialog);
        if (EasyPermissions.somePermissionPermanentlyDenied(BindStepThree800TEZActivity.this, perms)) {
            showPermisstionDialog();
        } else {
            finish();
        }
    }


    /**
     * setCanCancel(false) forces a choice: open Wi-Fi settings, after which onResume checks again,
     * or leave this screen.
     */
    private void showNoWifiOpenDialog() {
        SelectDialog.show(this,
                getResources().getString(R.string.tip),
                getResources().getString(R.string.pc_lds_wifi_not_open),
                getResources().getString(R.string.slide_set),
                (dialog, which) -> {
                    wifiStringGo();
                },
                getResources().getString(R.string.pc_blutooth_exit),
                (dialog, which) -> {
                    finish();
                }).setCanCancel(false);
    }


    /**
     * Same choice as the Wi-Fi-off dialog, but shown when Wi-Fi is on and not connected to any
     * network.
     */
    private void showNoWifiConnectDialog() {
        SelectDialog.show(this,
                getResources().getString(R.string.tip),
                getResources().getString(R.string.pc_notwifi_connect),
                getResources().getString(R.string.slide_set),
                (dialog, which) -> {
                    wifiStringGo();
                },
                getResources().getString(R.string.pc_blutooth_exit),
                (dialog, which) -> {
                    finish();
                }).setCanCancel(false);
    }

    /**
     * isGotoSet is set before leaving so that onResume rechecks permission on return, even if an
     * earlier denial cleared isShowPermissionDialog.
     */
    private void showPermisstionDialog() {
        SelectDialog.show(this,
                getResources().getString(R.string.tip),
                getResources().getString(R.string.pc_humidify_wifi_permission),
                getResources().getString(R.string.slide_set),
                (dialog, which) -> {
                    isGotoSet = true;
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                },
                getResources().getString(R.string.pc_blutooth_exit),
                (dialog, which) -> {
                    finish();
                }).setCanCancel(false);
    }


    private void showUnknowSSidDialog() {
        SelectDialog.show(this,
                getResources().getString(R.string.tip),
                getResources().getString(R.string.pc_860_final_permission),
                getResources().getString(R.string.slide_set),
                (dialog, which) -> {
                    isGotoSet = true;
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                    AppUtils.exitApp();
                },
                getResources().getString(R.string.pc_blutooth_exit),
                (dialog, which) -> {
                    finish();
                }).setCanCancel(false);
    }


    /**
     * Opens location settings; on return onResume runs the whole chain again.
     */
    private void showGPSDialog() {
        SelectDialog.show(this,
                getResources().getString(R.string.tip),
                getResources().getString(R.string.pc_pgs_notopen),
                getResources().getString(R.string.slide_set),
                (dialog, which) -> {
                    Intent getGPSIntent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(getGPSIntent);
                },
                getResources().getString(R.string.pc_blutooth_exit),
                (dialog, which) -> {
                    finish();
                }).setCanCancel(false);
    }

    /**
     * Forwarding to EasyPermissions is what calls onPermissionsGranted or onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, BindStepThree800TEZActivity.this);
    }

    /**
     * Connectivity changes are only logged here; the form is refreshed by onResume instead.
     */
    @Override
    public void networkAvailable() {
        Logger.d("有网络连接");
    }

    @Override
    public void networkUnavailable() {
        Logger.d("没有网络连接");
    }

}
