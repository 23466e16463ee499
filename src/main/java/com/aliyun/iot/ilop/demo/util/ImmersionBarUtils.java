/*
 * Two entry points colour the status bar, white by default, and a third releases ImmersionBar for
 * the activity.
 */
package com.aliyun.iot.ilop.demo.util;

import android.app.Activity;

import com.aliyun.iot.ilop.demo.R;
import com.gyf.barlibrary.ImmersionBar;

/** Status bar colouring of the Ld screens, through ImmersionBar. */
public class ImmersionBarUtils {
    public static void setImmersionBar(Activity activity) {
        setImmersionBar(activity, R.color.white);
    }

    public static void setImmersionBar(Activity activity, int colorRes) {
        // The dark font keeps icons readable on a light bar, and fitsSystemWindows keeps content
        // below it; colorRes is a colour resource id, not a colour value.
        ImmersionBar.with(activity)
                .keyboardEnable(true)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .statusBarColor(colorRes)
                .init();
    }

    public static void destroyImmersion(Activity activity) {
        ImmersionBar.with(activity).destroy();
    }
}
