/*
 * Subclass that supplies DeviceUserAdapter's context and preference store. Each getInstance_
 * builds a new instance whose init_ sets both fields. rebind replaces the context and runs init_
 * again, so the preference store is rebuilt over the new context.
 */
package com.caldator.robot.adapter;

import android.content.Context;

import com.caldator.robot.util.SharedPreferencesInterface_;

public final class DeviceUserAdapter_
    extends DeviceUserAdapter
{

    private Context context_;
    private Object rootFragment_;

    private DeviceUserAdapter_(Context context) {
        context_ = context;
        init_();
    }

    private DeviceUserAdapter_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static DeviceUserAdapter_ getInstance_(Context context) {
        return new DeviceUserAdapter_(context);
    }

    public static DeviceUserAdapter_ getInstance_(Context context, Object rootFragment) {
        return new DeviceUserAdapter_(context, rootFragment);
    }

    /**
     * Must run before any click: onClick reads context on every path and sharedPreference on
     * several.
     */
    private void init_() {
        sharedPreference = new SharedPreferencesInterface_(context_);
        context = context_;
    }

    /**
     * A new SharedPreferencesInterface_ is created for the new context rather than kept from the
     * old one.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
