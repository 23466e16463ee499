package com.caldator.robot.activity.robot.binding;

import android.widget.Button;
import android.widget.EditText;

import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.util.ToastUtil;
import com.tuya.smart.android.device.utils.WiFiUtil;

/**
 * Manual binding: the user gives the home Wi-Fi (prefilled with the one the phone is on) and its
 * password, which go with the product (psBean) to ManualConnectActivity.
 */
public class ManualSelecWIfiActivity extends BaseActivity {

    EditText et_wifi_name, et_wifi_pwd;
    Button btn_wifi_next;

    DeviceListInfo.ContentBean psBean;

    void setupView() {
        String current = WiFiUtil.getCurrentSSID(this);
        if (current != null && !current.startsWith("Caldator")) {
            et_wifi_name.setText(current);
        }
        btn_wifi_next.setOnClickListener(v -> next());
    }

    void next() {
        String name = et_wifi_name.getText().toString().trim();
        if (name.isEmpty()) {
            ToastUtil.showShort(this, R.string.pc_wifi_name_empty);
            return;
        }
        ManualConnectActivity_.intent(this).apName(name).apPwd(et_wifi_pwd.getText().toString())
                .psBean(psBean).start();
        finish();
    }
}
