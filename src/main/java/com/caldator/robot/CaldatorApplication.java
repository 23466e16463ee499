package com.caldator.robot;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.google.gson.Gson;
import com.quadanex.cleanrobot.application.RobotApplication;

import org.androidannotations.annotations.EApplication;
import org.androidannotations.annotations.sharedpreferences.Pref;

import java.util.List;
import java.util.Locale;

/**
 * The application: the stored settings, one Gson, the language and country, the robot SDK's start
 * and closing of the screens.
 */
@EApplication
public class CaldatorApplication extends Application {

    private static CaldatorApplication instance;
    private static final Gson gson = new Gson();

    @Pref
    SharedPreferencesInterface_ sharedPreferences;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
    }

    public static CaldatorApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static SharedPreferencesInterface_ getSharedPreference() {
        return instance.sharedPreferences;
    }

    public static Gson getGson() {
        return gson;
    }

    /** The language the user chose, else the system's. */
    public static String getLanguage() {
        String code = instance.sharedPreferences.languageCode().get();
        return TextUtils.isEmpty(code) ? Locale.getDefault().getLanguage() : code;
    }

    /** The country of the phone's settings, e.g. "US". */
    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * Starts the robot SDK on the server of the account's region (the order of
     * ServerConfig.serverHosts); an unknown region takes the first.
     */
    public static void initQuadanex() {
        String server = instance.sharedPreferences.countryServer().get();
        RobotApplication.init(java.util.Arrays.asList("cn", "eu", "us", "au").indexOf(server));
    }

    /** Closes every screen. */
    public void exit() {
        ActivityUtils.finishAllActivities();
    }

    /** Closes every screen above the first one, the device list. */
    public void exitToAssignActivity() {
        List<Activity> activities = ActivityUtils.getActivityList();
        for (int i = 0; i < activities.size() - 1; i++) {
            activities.get(i).finish();
        }
    }
}
