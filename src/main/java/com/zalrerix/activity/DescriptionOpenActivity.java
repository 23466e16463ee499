/*
 * Second confirmation screen in the same pattern as DescriptionActivity: a checkbox gates the
 * confirm button, and confirming opens InputHomeWiFiActivity. initViews adds the layout and binds
 * views before it sets the title and the config_tip text, because configTip is null until binding
 * runs. initData then ties the button's enabled state to the checkbox.
 */
package com.zalrerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.util.ImmersionBarUtils;
import com.zalrerix.control.base.BaseActivity;

public class DescriptionOpenActivity extends BaseActivity {

    @BindView(R.id.device_on_cb)
    CheckBox deviceOnCb;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.config_tip)
    TextView configTip;

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitleBarColor(R.color.color_f7f6fd);
        addContentLayout(R.layout.activity_description_open);
        ButterKnife.bind(this);
        setTitleRes(R.string.ap_net_tip);
        // setText replaces any text the layout gives config_tip, so this screen shows
        // open_config_tip there.
        configTip.setText(R.string.open_config_tip);
        ImmersionBarUtils.setImmersionBar(this, R.color.color_f7f6fd);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        deviceOnCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked enables and unchecked disables; for example, checking and then
                // unchecking leaves the button disabled.
                if (isChecked) {
                    btnConfirm.setEnabled(true);
                } else {
                    btnConfirm.setEnabled(false);
                }
            }
        });
    }

    @Override
    @OnClick({R.id.btn_confirm})
    public void onClick(View view) {
        super.onClick(view);
        // Only btn_confirm is bound to this method, so any other id does nothing here after
        // super.onClick has run.
        switch (view.getId()) {
            case R.id.btn_confirm:
                Intent intent = new Intent();
                intent.setClass(this, InputHomeWiFiActivity.class);
                startActivity(intent);
                break;
        }
    }
}
