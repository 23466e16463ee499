/*
 * Replaces com.scwang.smartrefresh.header.MaterialHeader of SmartRefreshLayout 1.x (not served here):
 * the served SmartRefreshLayout 2 MaterialHeader under its version-1 name.
 */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;

public class MaterialHeader extends com.scwang.smart.refresh.header.MaterialHeader {
    public MaterialHeader(Context context) {
        super(context);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
