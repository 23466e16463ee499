/*
 * Shows a confirmation screen where a checkbox gates the confirm button; pressing confirm opens
 * DescriptionOpenActivity. initViews sets the title, the title bar colour and the content layout,
 * then binds views, so deviceOnCb and btnConfirm are null until it has run. initData then ties the
 * button's enabled state to the checkbox, and onNewIntent unchecks the box when the activity is
 * reused.
 */
package com.zalrerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.util.ImmersionBarUtils;
import com.zalrerix.control.base.BaseActivity;

public class DescriptionActivity extends BaseActivity {

    @BindView(R.id.device_on_cb)
    CheckBox deviceOnCb;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitleRes(R.string.ap_net_tip);
        setTitleBarColor(R.color.color_f7f6fd);
        addContentLayout(R.layout.activity_description);
        // Binding must come after addContentLayout, because the lookup throws if device_on_cb or
        // btn_confirm is not yet in the window.
        ButterKnife.bind(this);
        ImmersionBarUtils.setImmersionBar(this, R.color.color_f7f6fd);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unchecking fires the listener from initData only if the box was checked, and that
        // disables the button again, so a reused screen asks for confirmation once more.
        deviceOnCb.setChecked(false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        deviceOnCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The button mirrors the checkbox: checking then unchecking leaves it disabled.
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
        // Only btn_confirm is bound to this method, so the switch has one case; super.onClick runs
        // first for every click.
        switch (view.getId()) {
            case R.id.btn_confirm:
                Intent intent = new Intent();
                intent.setClass(this, DescriptionOpenActivity.class);
                startActivity(intent);
                break;
        }
    }

}
