/*
 * Shows the bind/update-phone screen and enables its unbind row only when the stored user data has
 * both a phone and an email.
 */
package com.aliyun.iot.ilop.demo.me;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.zalrerix.control.base.BaseActivity;
import com.zalrerix.control.base.MyApplication;

/**
 * 绑定手机
 */
public class BindPhoneActivity extends BaseActivity {


    @BindView(R.id.unbind_phone_rl)
    RelativeLayout unbindPhoneRl;
    @BindView(R.id.update_phone_rl)
    RelativeLayout updatePhoneRl;

    /**
     * Read once in initData from the application object, and not refreshed if the data changes
     * while the screen is open.
     */
    private UserData mUserData;

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitleRes(R.string.bind_update_phone);
        addContentLayout(R.layout.activity_bind_update_phone);
        // Binding must follow addContentLayout so that both rows already exist when their ids are
        // looked up.
        ButterKnife.bind(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mUserData = MyApplication.getMyApplication().getUserData();
        // The unbind row stays disabled if either value is null. If getUserData returned null,
        // this line would throw NullPointerException instead.
        if (mUserData.getPhone() == null || mUserData.getEmail() == null) {
            unbindPhoneRl.setEnabled(false);
        } else {
            unbindPhoneRl.setEnabled(true);
        }
    }

    @Override
    @OnClick({R.id.unbind_phone_rl, R.id.update_phone_rl})
    public void onClick(View view) {
        // The base class sees every click before the row-specific switch.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.unbind_phone_rl:
                break;
            case R.id.update_phone_rl:
                break;
        }
    }


}
