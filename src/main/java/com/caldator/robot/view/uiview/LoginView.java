/*
 * Declares the login screen's callbacks: setCountry hands over five strings for the country found,
 * and login and log upload each have a success and a failure call.
 */
package com.caldator.robot.view.uiview;

import com.caldator.robot.bean.UserInfo;

/**
 * Login screen: country found, login and log upload results.
 */
public interface LoginView extends BaseView {
    void setCountry(String countryName, String countryCode, String countryStatu, String countryKey, String countryServer);

    void loginSuccess(int code, String msg, UserInfo info);

    void loginFail(int code, String msg);

    void updateLogFileSuccess(int code, String msg);

    void updateLogFileFail(String msg);
}
