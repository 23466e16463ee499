package com.caldator.robot.activity.bind.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.caldator.robot.R;
import com.caldator.robot.base.BaseFragment;
import com.tuya.smart.android.device.utils.WiFiUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.List;

/**
 * Bind step 3: the home router the robot is to join. The SSID is the phone's current Wi-Fi (or
 * the last one used), the password is typed; both are read by the bind screen's Next.
 */
@EFragment(R.layout.fragment_step_link_wifi)
public class StepLinkWifiFragment extends BaseFragment {

    @ViewById
    EditText et_wifi_ssid, et_wifi_password;
    @ViewById
    TextView tv_wifi_hint;

    private String jump;
    private String code;

    public void setJump(String jump) {
        this.jump = jump;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @AfterViews
    void initView() {
        String ssid = WiFiUtil.getCurrentSSID(getContext());
        if (TextUtils.isEmpty(ssid)) {
            ssid = sharedPreferences.WifiNames().get();
        }
        et_wifi_ssid.setText(ssid);
        if (ssid.equals(sharedPreferences.WifiNames().get())) {
            et_wifi_password.setText(sharedPreferences.WifiPassWords().get());
        }
        tv_wifi_hint.setText(R.string.pc_bind_wifi_24g_hint);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from the system Wi-Fi settings: take the network the phone is on now.
        String ssid = WiFiUtil.getCurrentSSID(getContext());
        if (et_wifi_ssid != null && !TextUtils.isEmpty(ssid)) {
            et_wifi_ssid.setText(ssid);
        }
    }

    @Click
    void bt_change_wifi() {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    public String getWifiSsid() {
        return et_wifi_ssid == null ? "" : et_wifi_ssid.getText().toString().trim();
    }

    public String getPassWord() {
        return et_wifi_password == null ? "" : et_wifi_password.getText().toString();
    }

    /**
     * False only when the phone's scan shows the chosen network open (no WEP/WPA): the robot
     * joins secured routers only.
     */
    public boolean isPutPassWord() {
        WifiManager wm = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results = wm == null ? null : wm.getScanResults();
        if (results != null) {
            for (ScanResult r : results) {
                if (getWifiSsid().equals(r.SSID)) {
                    String caps = r.capabilities == null ? "" : r.capabilities;
                    return caps.contains("WPA") || caps.contains("WEP") || caps.contains("SAE");
                }
            }
        }
        return true;
    }
}
