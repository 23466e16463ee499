package com.aliyun.iot.ilop.demo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.aliyun.iot.ilop.demo.login.LdLoginActivity;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.network.httpconnect.RetrofitUtil;
import com.zalrerix.control.base.AppManager;
import com.zalrerix.control.base.MyApplication;

public class Logout {
    /**
     * Ends the session and opens the login screen as the only screen. The token is always dropped;
     * with clearUser (the user logged out) the stored user goes too, otherwise (the session ran
     * out) the account stays filled in for the next login.
     */
    public static void exit2Login(Context context, boolean clearUser) {
        if (context == null) {
            return;
        }
        RetrofitUtil.getInstance().setToken(null);
        MyApplication app = MyApplication.getMyApplication();
        UserData userData = app.getUserData();
        userData.setToken(null);
        if (clearUser) {
            UserData kept = new UserData();
            kept.setAreaCode(userData.getAreaCode());
            userData = kept;
            app.setUserData(userData);
        }
        userData.saveToSharePreferences(context);
        app.disConnectSocket();
        Intent intent = new Intent(context, LdLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /** Logs out and closes every screen of the app. */
    public static void exitApp(Activity activity) {
        RetrofitUtil.getInstance().setToken(null);
        UserData userData = new UserData();
        MyApplication.getMyApplication().setUserData(userData);
        userData.saveToSharePreferences(activity);
        MyApplication.getMyApplication().disConnectSocket();
        AppManager.getInstance().exitApp(activity);
    }
}
