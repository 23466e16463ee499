/*
 * Replaces the Android Support Library class of this name (not served here), which the served
 * SmartRefreshLayout 2.0.5 AARs (io.github.scwang90, built before androidx) still link against:
 * it hands on to its androidx counterpart.
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;

public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {
    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
