package com.caldator.robot.activity;

import com.caldator.robot.R;
import com.caldator.robot.util.ToastUtil;
import com.caldator.robot.util.Utils;
import com.caldator.robot.view.uiview.RegisterView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The register screen that the sign-in screen opens: the account and password, with the country
 * from the phone, are registered with the app cloud, whose refusal is shown; the new account then
 * signs in as on the sign-in screen and gets its own home.
 */
@EActivity(R.layout.activity_register)
public class RegisterActivity extends SplashActivity implements RegisterView {

    private String countryStatu = "";

    @Override
    void initView() {
        presenter.initCountryInfo();
    }

    @Override
    public void setCountry(String countryName, String countryCode, String countryStatu, String countryKey, String countryServer) {
        super.setCountry(countryName, countryCode, countryStatu, countryKey, countryServer);
        this.countryStatu = countryStatu;
    }

    @Click
    void btn_register() {
        Map<String, Object> params = new HashMap<>();
        params.put("username", Utils.strFromView(edt_username));
        params.put("password", Utils.strFromView(edt_password));
        params.put("countryCode", countryCode);
        // a country under EU data rules ("1") registers through its own overload, which shows no progress itself
        if ("1".equals(countryStatu)) {
            showLoading();
            presenter.register(true, params);
        } else {
            presenter.register(params);
        }
    }

    @Override
    public void registerSuccess(int code, String msg) {
        hideLoading();
        btn_login();
    }

    @Override
    public void registerFail(int code, String msg) {
        hideLoading();
        ToastUtil.showShort(this, msg);
    }
}
