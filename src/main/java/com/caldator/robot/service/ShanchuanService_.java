/*
 * Creates ShanchuanService objects with their dependencies filled in. Each getInstance_ call
 * builds a new instance, and init_ sets sharedPreferences from the context and remoteService from
 * RemoteServiceImpl_.getInstance_.
 */
package com.caldator.robot.service;

import android.content.Context;

import com.caldator.robot.https.RemoteServiceImpl_;
import com.caldator.robot.util.SharedPreferencesInterface_;

public final class ShanchuanService_
    extends ShanchuanService
{

    private Context context_;
    /**
     * Stored by the two-argument constructor but not read elsewhere in this class.
     */
    private Object rootFragment_;

    private ShanchuanService_(Context context) {
        context_ = context;
        init_();
    }

    private ShanchuanService_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static ShanchuanService_ getInstance_(Context context) {
        return new ShanchuanService_(context);
    }

    public static ShanchuanService_ getInstance_(Context context, Object rootFragment) {
        return new ShanchuanService_(context, rootFragment);
    }

    private void init_() {
        sharedPreferences = new SharedPreferencesInterface_(context_);
        remoteService = RemoteServiceImpl_.getInstance_(context_);
    }

    /**
     * Replaces the context and runs init_ again, so both dependencies are rebuilt for the new
     * context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
