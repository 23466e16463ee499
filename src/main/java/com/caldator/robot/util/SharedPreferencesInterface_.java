/*
 * Typed accessors over one SharedPreferences file. Each method returns a field handle bound to its
 * key and default, which callers read and write through get() and put(), as the job services do
 * with token(). Every string defaults to "", so empty means unset. The flags default to false
 * except isAllowNotification and recieveMsg, which default to true, and currentHomeId defaults to
 * 0.
 */
package com.caldator.robot.util;

import android.content.Context;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefField;

/**
 * The app's stored settings: the signed-in account, its server and home, and the last Wi-Fi used
 * for binding, the robot records still to be sent to the server. One file for the whole
 * application.
 */
public final class SharedPreferencesInterface_
    extends SharedPreferencesHelper
{

    public SharedPreferencesInterface_(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, so the file belongs to this app alone.
        super(context.getSharedPreferences("SharedPreferencesInterface", 0));
    }

    public StringPrefField token() {
        // An empty token means signed out: the logout job writes "" here, and the token job sends
        // nothing while it is empty.
        return stringField("token", "");
    }

    public StringPrefField username() {
        // Each key string equals its method name. Changing a key string leaves values already
        // saved under the old key unreachable through this accessor.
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
        // A stored 0 cannot be told apart from a value that was never written.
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
        // WifiNames and WifiPassWords are plain strings, so how several networks share one value
        // is decided by their callers.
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
        // The logout job sets this to true at the same moment it clears the token.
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

    /**
     * Java identifiers cannot start with a digit, hence the leading underscore on these names and
     * keys.
     */
    public StringPrefField _3irobotics_LOGIN_user() {
        return stringField("_3irobotics_LOGIN_user", "");
    }

    public StringPrefField _3irobotics_LOGIN_userId() {
        return stringField("_3irobotics_LOGIN_userId", "");
    }

    public StringPrefField _3irobotics_BINDING_id() {
        return stringField("_3irobotics_BINDING_id", "");
    }

    public StringPrefField _3irobotics_BINDING_sn() {
        return stringField("_3irobotics_BINDING_sn", "");
    }

    public StringPrefField _3irobotics_BINDING_nickname() {
        return stringField("_3irobotics_BINDING_nickname", "");
    }

    public StringPrefField _3irobotics_BINDING_version() {
        return stringField("_3irobotics_BINDING_version", "");
    }

    public StringPrefField _3irobotics_RENAME_id() {
        return stringField("_3irobotics_RENAME_id", "");
    }

    public StringPrefField _3irobotics_RENAME_sn() {
        return stringField("_3irobotics_RENAME_sn", "");
    }

    public StringPrefField _3irobotics_RENAME_nickname() {
        return stringField("_3irobotics_RENAME_nickname", "");
    }

    public StringPrefField _3irobotics_RENAME_version() {
        return stringField("_3irobotics_RENAME_version", "");
    }

}
