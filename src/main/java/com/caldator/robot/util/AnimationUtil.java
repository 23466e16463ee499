package com.caldator.robot.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Slides a bottom panel in and out over its height, on the caller's AnimatorSet (whose end
 * listener the caller keeps).
 */
public class AnimationUtil {
    static final long SHOW_DURATION = 500;

    /** Slides the panel up from below into view. */
    public static void visibleAnimationsetStart(View view, int height, AnimatorSet set) {
        set.playTogether(ObjectAnimator.ofFloat(view, "translationY", height, 0f));
        set.setDuration(SHOW_DURATION);
        set.start();
    }

    /** Slides the panel down out of view over duration ms (0 moves it at once). */
    public static void unVisibleAnimationsetStart(View view, int height, long duration, AnimatorSet set) {
        set.playTogether(ObjectAnimator.ofFloat(view, "translationY", 0f, height));
        set.setDuration(duration);
        set.start();
    }
}
