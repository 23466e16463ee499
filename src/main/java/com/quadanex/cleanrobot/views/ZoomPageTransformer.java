/*
 * Scales and fades each ViewPager page according to how far its position is from the centre, and
 * hides pages more than one page width away.
 */
package com.quadanex.cleanrobot.views;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pages shrink (to 85 %) and fade (to 50 %) as they move away from the centre.
 */
public class ZoomPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
            return;
        }
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        page.setScaleX(scale);
        page.setScaleY(scale);
        // Maps scale 0.85 to 1 linearly onto alpha 0.5 to 1, e.g. position 0.1 gives scale 0.9 and
        // alpha 0.5 + 0.333 * 0.5 ≈ 0.667; from |position| 0.15 on, both stay at their minimum.
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
