package com.caldator.robot.activity.robot.binding;

import android.net.wifi.ScanResult;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.util.ToastUtil;

import java.util.ArrayList;

/**
 * Binding step after choosing the robot's hotspot (robotSsid): the user gives the home Wi-Fi
 * (prefilled with the first scanned network that is no robot) and its password, which go with
 * the robot's hotspot to ConnectActivity.
 */
public class SelectWifiActivity extends BaseActivity {

    EditText et_wifi_name, et_wifi_pwd;
    Button btn_wifi_next;

    String robotSsid;
    String bindModel;
    ArrayList<ScanResult> wifiList;

    void setupView() {
        if (wifiList != null) {
            for (ScanResult result : wifiList) {
                if (!TextUtils.isEmpty(result.SSID) && !result.SSID.contains("Caldator")) {
                    et_wifi_name.setText(result.SSID);
                    break;
                }
            }
        }
        btn_wifi_next.setOnClickListener(v -> next());
    }

    void next() {
        String name = et_wifi_name.getText().toString().trim();
        if (name.isEmpty()) {
            ToastUtil.showShort(this, R.string.pc_wifi_name_empty);
            return;
        }
        ConnectActivity_.intent(this).apName(name).apPwd(et_wifi_pwd.getText().toString())
                .robotSsid(robotSsid).bindModel(bindModel).start();
        finish();
    }
}
