/*
 * Replaces the Android Support Library class of this name (not served here), which the served
 * SmartRefreshLayout 2.0.5 AARs (io.github.scwang90, built before androidx) still link against:
 * it hands on to its androidx counterpart.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;

public class NestedScrollView extends androidx.core.widget.NestedScrollView {
    public NestedScrollView(Context context) {
        super(context);
    }

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
