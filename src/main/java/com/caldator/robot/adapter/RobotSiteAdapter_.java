/*
 * Builds RobotSiteAdapter instances through getInstance_ and keeps the context each was given in
 * the inherited context field; rebind later swaps in another context the same way.
 */
package com.caldator.robot.adapter;

import android.content.Context;

public final class RobotSiteAdapter_ extends RobotSiteAdapter {
    private Context context_;
    private Object rootFragment_;

    private RobotSiteAdapter_(Context context) {
        context_ = context;
        init_();
    }

    private RobotSiteAdapter_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static RobotSiteAdapter_ getInstance_(Context context) {
        return new RobotSiteAdapter_(context);
    }

    public static RobotSiteAdapter_ getInstance_(Context context, Object rootFragment) {
        return new RobotSiteAdapter_(context, rootFragment);
    }

    /**
     * Copies the held context into the injected field that onCreateItemView and the add dialog use
     * views.
     */
    private void init_() {
        context = context_;
    }

    /**
     * Re-running init_ after storing the new context is what moves it into the inherited field;
     * assigning context_ alone would leave the superclass using the old one.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
