/*
 * Collects the name and password of the Wi-Fi network a device should join, then passes them to
 * the device search screen. The SSID field is filled from the phone's current connection: in
 * initData, again in onStart (through the location-permission dispatcher on Android 6.0 and later,
 * directly below that), and after the user returns cancelled from system Wi-Fi settings. A
 * password stored for that SSID in preferences is pre-filled when an SSID is read, picked from the
 * popup, or the password field gains focus. The next button rejects an empty SSID, saves the pair
 * if remembering is on, and starts SearchingRobotActivity with both values as extras.
 */
package com.zalrerix.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.login.TextWatcherWrap;
import com.aliyun.iot.ilop.demo.morefunction.MoreFunctionActivity;
import com.aliyun.iot.ilop.demo.util.CheckFastDoubleClick;
import com.aliyun.iot.ilop.demo.util.DensityUtil;
import com.aliyun.iot.ilop.demo.util.ImmersionBarUtils;
import com.aliyun.iot.ilop.demo.util.SharePreferencesUtils;
import com.aliyun.iot.ilop.demo.util.WifiFunction;
import com.aliyun.iot.ilop.demo.widget.dialog.MyPopUpConfirmDialog;
import com.aliyun.iot.ilop.demo.widget.dialog.MyPopUpDialog;
import com.aliyun.iot.ilop.demo.widget.pop.WiFiSelectPopupWindow;
import com.hjq.toast.ToastUtils;
import com.zalrerix.control.base.BaseActivity;
import com.zalrerix.control.device.config_net.SearchingRobotActivity;

import java.util.ArrayList;

import org.jokar.permissiondispatcher.library.PermissionRequest;

/**
 * 第一步
 * 首先根据情况填写要连接的 WiFi 的 SSID 和密码。
 */
public class InputHomeWiFiActivity extends BaseActivity {
    @BindView(R.id.edt_SSID)
    TextView edtSSID;
    @BindView(R.id.edt_password)
    EditText edtPassword;
    @BindView(R.id.btn_password_show)
    CheckBox btnPasswordShow;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.btn_WiFi_show)
    ImageView btnWiFiShow;
    @BindView(R.id.wifi_name_Ll)
    LinearLayout wifiNameLl;//wifi名
    @BindView(R.id.remenber_pwd_cb)
    CheckBox remenberCb;


    private WifiFunction wifiFunction;
    private String mSSIDFromWifi;
    private String mPasswordFromWifi;
    private MyPopUpDialog mPopUpDialog;
    private ArrayList<String> mSSIDArrayList = new ArrayList<>();
    private WiFiSelectPopupWindow mWiFiSelectPopupWindow;
    /**
     * Mirrors the remember checkbox and decides whether the next button stores the pair. It starts
     * true and changes only when the checkbox fires a change event.
     */
    private boolean isRemeber = true;
    private MyPopUpConfirmDialog mMyPopUpConfirmDialog;

    public static int CONFIG_ONE_KEY = 1;
    public static int CONFIG_AP = 0;
    private int mConfig_type;

    @Override
    public void initViews(Bundle savedInstanceState) {
        // 设置标题
        this.setTitleRes(R.string.connect_to_your_wifi);
        this.setTitleBarColor(R.color.color_f7f6fd);

        this.addContentLayout(R.layout.activity_input_wifi);
        // Must follow addContentLayout, because the bindings look up their ids in the layout that
        // call inflates.
        ButterKnife.bind(this);
        ImmersionBarUtils.setImmersionBar(this, R.color.color_f7f6fd);
        wifiFunction = new WifiFunction(this);
        mMyPopUpConfirmDialog = new MyPopUpConfirmDialog(this);
        mPopUpDialog = new MyPopUpDialog(this);
        mWiFiSelectPopupWindow = new WiFiSelectPopupWindow(this, mSSIDArrayList);
        // Called by the SSID popup. A non-null pick fills the SSID, moves focus to the password
        // and loads any saved password for it.
        mWiFiSelectPopupWindow.setOnSelectStatusListener(new WiFiSelectPopupWindow.OnSelectListener() {
            @Override
            public void onSelect(String ssid) {
                if (ssid != null) {
                    edtSSID.setText(ssid);
                    edtPassword.setFocusable(true);
                    edtPassword.setFocusableInTouchMode(true);
                    // Taking focus also fires the focus listener set in initData. That listener
                    // looks up the password for the SSID text that was just set.
                    edtPassword.requestFocus();
                    getWifiPwdByName(ssid);
                }
            }

            @Override
            public void onDismiss() {

            }
        });
        // Starts with the password hidden. This matches the show-password box before it is first
        // checked.
        edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setCurrentSsid();
        // Each time the password field gains focus, reloads the saved password for the trimmed
        // SSID text. A saved value replaces whatever the user had typed.
        edtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String ssid = edtSSID.getText().toString().trim();
                    getWifiPwdByName(ssid);
                }
            }
        });
        edtPassword.addTextChangedListener(new TextWatcherWrap() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                String psw = editable.toString();
            }
        });
        // Changing the input type moves the cursor to the start, so the cursor is then put back at
        // the end. The trimmed length is never more than the full length, so setSelection stays in
        // range.
        btnPasswordShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                int pos = edtPassword.getText().toString().trim().length();
                edtPassword.setSelection(pos);
            }
        });

        remenberCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isRemeber = isChecked;
            }
        });

    }

    /**
     * Fills the password with the value stored for ssid and puts the cursor after it. If nothing
     * non-empty is stored, the field is cleared only when it has focus, so text in an unfocused
     * field is left alone.
     */
    private void getWifiPwdByName(String ssid) {
        String pwd = SharePreferencesUtils.getWifiNameIndex(ssid);
        if (!"".equals(pwd)) {
            edtPassword.setText(pwd);

            edtPassword.setSelection(pwd.length());
        } else {
            if (edtPassword.hasFocus()) {
                edtPassword.setText("");
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // On Android 6.0 and later, the dispatcher calls onLocationPermissionGranted, which reads
        // the SSID, only once location access is held. Older versions read it straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查位置权限
            InputHomeWiFiActivityPermissionsDispatcher.checkLocationPermissionWithPermissionCheck(this);
        } else {
            setCurrentSsid();
        }
    }

    /**
     * 取得当前 WiFi 的 SSID
     */
    private void setCurrentSsid() {
        String ssidString = wifiFunction.getConnectionWifi();
        // Gives up on null, on the "unknown ssid" placeholder, or on two characters or fewer. Two
        // characters would leave an empty name once the outer pair is cut off, as with "\"\"".
        if (ssidString == null || ssidString.contains("unknown ssid") || ssidString.length() <= 2) {
            return;
        }
        // Removes the first and last characters, the quotes around the name. For example,
        // "\"Home\"" becomes Home.
        ssidString = ssidString.substring(1, ssidString.length() - 1);
        edtSSID.setText(ssidString);
        String wifiNameIndex = SharePreferencesUtils.getWifiNameIndex(ssidString);
        // Unlike getWifiPwdByName, this path never clears the password when nothing is stored.
        if (!"".equals(wifiNameIndex)) {
            edtPassword.setText(wifiNameIndex);
            edtPassword.setSelection(wifiNameIndex.length());
        }


    }

    /**
     * Reached through the ButterKnife binding, which registers this method for the next and Wi-Fi
     * buttons.
     */
    @OnClick({R.id.btn_next, R.id.btn_WiFi_show})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_next:
                // Ignores a click that isCheckFastDoubleClick reports as coming too soon after the
                // previous one. This guards against starting the search screen twice.
                if (!CheckFastDoubleClick.isFastDoubleClick()) {
                    Intent intent = new Intent();
                    // The SSID is read untrimmed here, while the focus listener trims it before
                    // the lookup.
                    mSSIDFromWifi = edtSSID.getText().toString();
                    mPasswordFromWifi = edtPassword.getText().toString();

                    // Only the SSID is required; an empty password is passed on as it is.
                    if (mSSIDFromWifi.isEmpty()) {
                        ToastUtils.show(getString(R.string.configure_input_SSID));
                        return;
                    }

                    intent.putExtra(MoreFunctionActivity.WIFI_NAME, mSSIDFromWifi);
                    intent.putExtra(MoreFunctionActivity.WIFI_PWD, mPasswordFromWifi);
                    if (isRemeber) {
                        // The pair is stored before the next screen starts, so it is already saved
                        // if that screen returns here.
                        SharePreferencesUtils.setWifiNameAndPwd(mSSIDFromWifi, mPasswordFromWifi);
                    }

                    intent.setClass(this, SearchingRobotActivity.class);
                    // Request code 50 is not acted on in onActivityResult below, which handles
                    // only code 100.
                    startActivityForResult(intent, 50);
                }
                break;
            case R.id.btn_WiFi_show:
                // Opens the system Wi-Fi settings. Returning from them with code 100 triggers a
                // fresh SSID read.
                startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 100);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled result, as from the back button, re-reads the connection. This shows
        // the network the user switched to in settings.
        if (requestCode == 100 && resultCode == RESULT_CANCELED) {
            setCurrentSsid();
        }
    }

    /**
     * 权限检测 Runtime Permission Check.
     */
    void onLocationPermissionGranted() {
        setCurrentSsid();
    }

    /**
     * 权限检测 Runtime Permission Check.
     */
    void showLocationPermissionRationale(PermissionRequest request) {
        needLocationPermissionDialog(request);
    }

    /**
     * 权限检测 Runtime Permission Check.
     */
    void onLocationPermissionDenied() {
        Toast.makeText(this, R.string.configure_wifi_need_location_permission_deny, Toast.LENGTH_LONG).show();
    }

    /**
     * 权限检测 Runtime Permission Check.
     */
    void onLocationPermissionNeverAskAgain() {
        Toast.makeText(this, R.string.configure_wifi_need_location_permission_deny, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result goes to the dispatcher, which ignores request codes other than
        // its own.
        InputHomeWiFiActivityPermissionsDispatcher.onLocationPermissionResult(this, requestCode, grantResults);
    }


    /**
     * Shows the explanation dialog; pressing confirm dismisses it and asks for the permissions
     * through request.proceed.
     */
    private void needLocationPermissionDialog(final PermissionRequest request) {
        // onStart can run again while the dialog is open, so a second call does nothing instead of
        // showing it twice.
        if (mMyPopUpConfirmDialog.isShowing()) return;
        mMyPopUpConfirmDialog.show();
        // The width is set after show() because the dialog window's layout is applied when it is
        // shown. It spans the full screen width with content height.
        mMyPopUpConfirmDialog.getWindow().setLayout(DensityUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        mMyPopUpConfirmDialog.titleTv.setText(R.string.configure_wifi_need_location_permission);
        mMyPopUpConfirmDialog.setConfirmTextView(R.string.dialog_confirm);
        mMyPopUpConfirmDialog.confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyPopUpConfirmDialog.dismiss();
                request.proceed();
            }
        });
    }
}
