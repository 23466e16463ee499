/*
 * Supplies the adapter's context. Each getInstance_ call builds a new instance, and both
 * construction and rebind copy the given context into the parent's context field. The
 * root-fragment reference is only stored.
 */
package com.caldator.robot.adapter;

import android.content.Context;

public final class BottomBarAdapter_ extends BottomBarAdapter {
    private Context context_;
    private Object rootFragment_;

    private BottomBarAdapter_(Context context) {
        context_ = context;
        init_();
    }

    private BottomBarAdapter_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static BottomBarAdapter_ getInstance_(Context context) {
        return new BottomBarAdapter_(context);
    }

    public static BottomBarAdapter_ getInstance_(Context context, Object rootFragment) {
        return new BottomBarAdapter_(context, rootFragment);
    }

    /**
     * Copies context_ into the inherited context field that onCreateItemView uses to build item
     * views; without this call that field stays null.
     */
    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
