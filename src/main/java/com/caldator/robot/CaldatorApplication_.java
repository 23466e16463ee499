package com.caldator.robot;

import com.caldator.robot.util.SharedPreferencesInterface_;

/**
 * Subclass that injects the preferences into CaldatorApplication before its onCreate runs. This is
 * the class the manifest names.
 */
public class CaldatorApplication_
    extends CaldatorApplication
{
    private static CaldatorApplication INSTANCE_;

    public static CaldatorApplication getInstance() {
        return INSTANCE_;
    }

    @Override
    public void onCreate() {
        INSTANCE_ = this;
        init_();
        super.onCreate();
    }

    private void init_() {
        sharedPreferences = new SharedPreferencesInterface_(this);
    }
}
