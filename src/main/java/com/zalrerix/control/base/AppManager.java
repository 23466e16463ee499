package com.zalrerix.control.base;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;

/** The app's open screens (tracked by utilcode's activity list). */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        return ActivityUtils.getTopActivity();
    }

    /** Closes every screen of the app. */
    public void exitApp(Context context) {
        ActivityUtils.finishAllActivities();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
