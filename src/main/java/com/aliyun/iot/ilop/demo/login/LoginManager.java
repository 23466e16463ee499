/*
 * Keeps the LoginApiManager passed in by the caller and, at construction, reads the user data
 * currently held by the application object.
 */
package com.aliyun.iot.ilop.demo.login;

import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.network.httpconnect.Api.LoginApiManager;
import com.zalrerix.control.base.MyApplication;

public class LoginManager {
    private UserData mUserData;
    private LoginApiManager mLoginApiManager;

    public LoginManager(LoginApiManager loginApiManager) {
        this.mLoginApiManager = loginApiManager;
        mUserData = MyApplication.getMyApplication().getUserData();
    }

    private void getSercurityCode(String account, String countryCode) {
        if (account.isEmpty()) {

        }
    }
}
