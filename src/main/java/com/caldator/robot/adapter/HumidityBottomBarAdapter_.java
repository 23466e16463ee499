/*
 * Subclass whose private constructors and static getInstance_ factories create
 * HumidityBottomBarAdapter and copy the given Context into its inherited context field. rebind
 * replaces that Context later.
 */
package com.caldator.robot.adapter;

import android.content.Context;

public final class HumidityBottomBarAdapter_
    extends HumidityBottomBarAdapter
{

    private Context appContext;
    private Object rootFragment;

    private HumidityBottomBarAdapter_(Context context) {
        appContext = context;
        init_();
    }

    private HumidityBottomBarAdapter_(Context context, Object rootFragment) {
        appContext = context;
        this.rootFragment = rootFragment;
        init_();
    }

    public static HumidityBottomBarAdapter_ getInstance_(Context context) {
        return new HumidityBottomBarAdapter_(context);
    }

    public static HumidityBottomBarAdapter_ getInstance_(Context context, Object rootFragment) {
        return new HumidityBottomBarAdapter_(context, rootFragment);
    }

    /**
     * Copies appContext into the parent's context field, which onCreateItemView uses to build row
     * views.
     */
    private void init_() {


        context = appContext;
    }

    /**
     * Row views built after this call use the new Context; views built before keep the old one.
     */
    public void rebind(Context context) {
        appContext = context;
        init_();
    }

}
