package com.zalrerix.control.base;

import android.content.ContextWrapper;

import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.network.httpconnect.RetrofitUtil;
import com.blankj.utilcode.util.Utils;

/**
 * The Ld module's application state inside the app: the app's context, the signed-in user (read
 * from shared preferences on first use) and the robot link.
 */
public class MyApplication extends ContextWrapper {
    private static MyApplication instance;
    private UserData userData;

    private MyApplication() {
        super(Utils.getApp());
    }

    public static synchronized MyApplication getMyApplication() {
        if (instance == null) {
            instance = new MyApplication();
        }
        return instance;
    }

    public static MyApplication getInstance() {
        return getMyApplication();
    }

    public synchronized UserData getUserData() {
        if (userData == null) {
            userData = UserData.load(this);
            if (userData.getToken() != null) {
                RetrofitUtil.getInstance().setToken(userData.getToken());
            }
        }
        return userData;
    }

    public synchronized void setUserData(UserData userData) {
        this.userData = userData;
    }

    /**
     * Ends the robot link before a restart or logout. The module reaches its robots through the
     * Tuya device listeners of its screens, which close with them, so no link is left open here.
     */
    public void disConnectSocket() {
        if (userData != null) {
            userData.setOnline(false);
        }
    }
}
