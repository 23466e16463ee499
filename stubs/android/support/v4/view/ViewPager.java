/*
 * Replaces the Android Support Library class of this name (not served here), which the served
 * SmartRefreshLayout 2.0.5 AARs (io.github.scwang90, built before androidx) still link against:
 * it hands on to its androidx counterpart.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends androidx.viewpager.widget.ViewPager {
    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
