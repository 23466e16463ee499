/*
 * Subclass that gives EverydayTimerAdapter its context. Each getInstance_ stores the context and
 * copies it into the inherited field through init_. rebind swaps in a new context the same way.
 */
package com.caldator.robot.adapter;

import android.content.Context;

public final class EverydayTimerAdapter_
    extends EverydayTimerAdapter
{

    private Context context_;
    private Object rootFragment_;

    private EverydayTimerAdapter_(Context context) {
        context_ = context;
        init_();
    }

    private EverydayTimerAdapter_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static EverydayTimerAdapter_ getInstance_(Context context) {
        return new EverydayTimerAdapter_(context);
    }

    public static EverydayTimerAdapter_ getInstance_(Context context, Object rootFragment) {
        return new EverydayTimerAdapter_(context, rootFragment);
    }

    /**
     * Rows are built from this inherited field, so it must be set before the list creates any
     * views.
     */
    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
