package com.aliyun.iot.ilop.demo.login.bean;

import com.aliyun.iot.ilop.demo.network.httpconnect.RetrofitUtil;

/** Answer of login and register: the session token and the user. */
public class LoginData {
    private String token;
    private UserData userInfo;

    /** Takes the session token into use: later requests send it, and the user keeps it. */
    public void analysisLoginToken() {
        RetrofitUtil.getInstance().setToken(token);
        if (userInfo != null) {
            userInfo.setToken(token);
        }
    }

    public String getToken() {
        return token;
    }

    public UserData getUserInfo() {
        return userInfo;
    }
}
