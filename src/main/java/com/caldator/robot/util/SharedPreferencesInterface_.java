package com.caldator.robot.util;

import android.content.Context;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefField;

/**
 * The app's stored settings: the signed-in account, its server and home, and the last Wi-Fi used
 * for binding. One file for the whole application.
 */
public final class SharedPreferencesInterface_
    extends SharedPreferencesHelper
{

    public SharedPreferencesInterface_(Context context) {
        super(context.getSharedPreferences("SharedPreferencesInterface", 0));
    }

    public StringPrefField token() {
        return stringField("token", "");
    }

    public StringPrefField username() {
        return stringField("username", "");
    }

    public StringPrefField password() {
        return stringField("password", "");
    }

    public StringPrefField nickname() {
        return stringField("nickname", "");
    }

    public StringPrefField uid() {
        return stringField("uid", "");
    }

    public StringPrefField countryCode() {
        return stringField("countryCode", "");
    }

    public StringPrefField countryServer() {
        return stringField("countryServer", "");
    }

    public StringPrefField languageCode() {
        return stringField("languageCode", "");
    }

    public LongPrefField currentHomeId() {
        return longField("currentHomeId", 0L);
    }

    public StringPrefField registrationID() {
        return stringField("registrationID", "");
    }

    public StringPrefField iRobotParam() {
        return stringField("iRobotParam", "");
    }

    public StringPrefField failedSn() {
        return stringField("failedSn", "");
    }

    public StringPrefField WifiNames() {
        return stringField("WifiNames", "");
    }

    public StringPrefField WifiPassWords() {
        return stringField("WifiPassWords", "");
    }

    public StringPrefField lastwifiname() {
        return stringField("lastwifiname", "");
    }

    public BooleanPrefField isInformation() {
        return booleanField("isInformation", false);
    }

    public BooleanPrefField isLogout() {
        return booleanField("isLogout", false);
    }

    public BooleanPrefField isDeleteApiDev() {
        return booleanField("isDeleteApiDev", false);
    }

    public BooleanPrefField isAllowNotification() {
        return booleanField("isAllowNotification", true);
    }

    public BooleanPrefField recieveMsg() {
        return booleanField("recieveMsg", true);
    }

}
