/*
 * Screen width and dp-to-pixel conversion, both read from the system display metrics.
 */
package com.aliyun.iot.ilop.demo.util;

import android.content.res.Resources;

public class DensityUtil {
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 +
     * 0.5, so 28.
     */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
