/*
 * Shows which Wi-Fi network the phone is on, warns about a 5 GHz connection and enables the
 * continue button only while the 2.4 GHz checkbox is ticked. onResume refreshes the network each
 * time the screen comes back, for example from the system Wi-Fi settings opened by
 * ll_act_select_wifi_wifi. The continue handler reads the SSID again, hands it on with the
 * password, mode and psBean as extras, and closes this screen.
 */
package com.caldator.robot.activity.tuyarobot;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.util.ToastUtil;
import com.caldator.robot.view.Titlebar;

/**
 * Wi-Fi step of adding a device: the user confirms the phone's 2.4 GHz network and types its
 * password. Quick link (mode 1) goes on to ECBindActivity_; hotspot mode (2) first has the phone
 * join the robot's hotspot in APConnectRobotActivity_.
 */
public class ECActivity extends BaseActivity {

    Titlebar titlebar_act_connect;
    TextView network_tip;
    ImageView img_wifi;
    TextView tv_network;
    EditText et_password;
    ImageButton ec_password_switch;
    TextView tv_5g_wifi;
    AppCompatCheckBox checkbox_24G;
    Button tv_bottom_button;

    Drawable bg_btn_selector_select;
    Drawable bg_btn_selector_nomal;
    WifiManager wifiManager;

    /**
     * 1 selects quick link. Any other value gets the hotspot title in initView and the hotspot
     * path in tv_bottom_button.
     */
    int mode;
    DeviceListInfo.ContentBean psBean;

    private boolean passwordShown;

    void initView() {
        setStatusBar();
        titlebar_act_connect.setLeftTitleClickListener(v -> finish());
        titlebar_act_connect.setMainTitle(getString(mode == 1 ? R.string.quick_link_mode : R.string.pc_ap_mode));
        // Starts the button in step with the checkbox's current state; checked() keeps it in step
        // afterwards.
        setButton(checkbox_24G.isChecked());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The network may have been changed in the system settings meanwhile.
        showNetwork();
    }

    private void showNetwork() {
        // Skips the refresh when the views are not yet bound.
        if (tv_network == null) {
            return;
        }
        String ssid = currentSsid();
        tv_network.setText(ssid);
        network_tip.setText(TextUtils.isEmpty(ssid) ? R.string.pc_ec_no_wifi : R.string.pc_ec_wifi_tip);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        // getFrequency is in MHz. 5180 (5 GHz) shows the warning, 2437 (2.4 GHz) hides it, and no
        // connection info also hides it.
        tv_5g_wifi.setVisibility(info != null && info.getFrequency() > 4900 ? View.VISIBLE : View.GONE);
    }

    /** The network the phone is on, without the quotes Android puts around it; "" if none. */
    String currentSsid() {
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // Both unknown forms map to "", which the callers treat as no Wi-Fi.
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid) || "<unknown ssid>".equals(ssid)) {
            return "";
        }
        // Strips one pair of surrounding quotes, so "\"Home\"" becomes Home. The length check
        // stops a lone quote, which both starts and ends with a quote, from reaching substring(1,
        // 0), which would throw.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    void ll_act_select_wifi_wifi() {
        // On return from the settings screen, onResume shows the network that is now current.
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    void ec_password_switch() {
        passwordShown = !passwordShown;
        et_password.setTransformationMethod(passwordShown ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // Changing the transformation moves the cursor, so it is put back at the end of the text.
        et_password.setSelection(et_password.getText().length());
    }

    void checked(AppCompatCheckBox box) {
        setButton(box.isChecked());
    }

    private void setButton(boolean enabled) {
        tv_bottom_button.setEnabled(enabled);
        tv_bottom_button.setBackground(enabled ? bg_btn_selector_select : bg_btn_selector_nomal);
    }

    void tv_bottom_button() {
        String ssid = currentSsid();
        // The no-network case is checked first and shows a toast. An unticked checkbox returns
        // silently, since the button is disabled in that state anyway.
        if (TextUtils.isEmpty(ssid)) {
            ToastUtil.showShort(this, getString(R.string.pc_ec_no_wifi));
            return;
        }
        if (!checkbox_24G.isChecked()) {
            return;
        }
        // The password is passed exactly as typed, including when it is empty.
        String password = et_password.getText().toString();
        if (mode == 1) {
            // These keys match the constants ECBindActivity_ reads: config_mode as an int and
            // device_ps through getSerializable.
            ECBindActivity_.intent(this)
                    .extra("config_ssid", ssid)
                    .extra("config_password", password)
                    .extra("config_mode", mode)
                    .extra("device_ps", psBean).start();
        } else {
            APConnectRobotActivity_.intent(this)
                    .extra("config_ssid", ssid)
                    .extra("config_password", password)
                    .extra("config_mode", mode)
                    .extra("device_ps", psBean).start();
        }
        // Finishing removes this step, so Back from the next screen does not return here.
        finish();
    }
}
