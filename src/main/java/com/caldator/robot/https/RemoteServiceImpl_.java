/*
 * Builds RemoteServiceImpl objects with their context and account preferences set. Each
 * getInstance_ call makes a new object. init_ fills the context and sharedPreferences fields that
 * the superclass methods read, and it runs again whenever rebind swaps the context.
 */
package com.caldator.robot.https;

import android.content.Context;

import com.caldator.robot.util.SharedPreferencesInterface_;

public final class RemoteServiceImpl_
    extends RemoteServiceImpl
{

    private Context context_;
    private Object rootFragment_;

    private RemoteServiceImpl_(Context context) {
        context_ = context;
        init_();
    }

    private RemoteServiceImpl_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static RemoteServiceImpl_ getInstance_(Context context) {
        return new RemoteServiceImpl_(context);
    }

    public static RemoteServiceImpl_ getInstance_(Context context, Object rootFragment) {
        return new RemoteServiceImpl_(context, rootFragment);
    }

    /**
     * This must run before any superclass method, since those methods read the token and username
     * from sharedPreferences and hand context to RetrofitManager.
     */
    private void init_() {
        sharedPreferences = new SharedPreferencesInterface_(context_);
        this.context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
