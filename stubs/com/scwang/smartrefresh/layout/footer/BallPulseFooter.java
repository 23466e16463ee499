/*
 * Replaces com.scwang.smartrefresh.layout.footer.BallPulseFooter of SmartRefreshLayout 1.x (not served
 * here): the served SmartRefreshLayout 2 BallPulseFooter under its version-1 name. As in version 1,
 * "no more data" is taken without a change of look (version 2 throws for this footer).
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

public class BallPulseFooter extends com.scwang.smart.refresh.footer.BallPulseFooter {
    public BallPulseFooter(Context context) {
        super(context);
    }

    public BallPulseFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        return true;
    }
}
