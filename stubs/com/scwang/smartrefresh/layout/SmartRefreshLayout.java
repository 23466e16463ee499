/*
 * Replaces com.scwang.smartrefresh.layout.SmartRefreshLayout of SmartRefreshLayout 1.x (not served here):
 * the served SmartRefreshLayout 2 layout under its version-1 name; listeners get this layout as the
 * version-1 RefreshLayout.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {
    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
