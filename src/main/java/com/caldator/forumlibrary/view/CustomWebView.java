/*
 * WebView that carries its own horizontal progress bar, full width and 8dp high, added as a child
 * view and returned by getmProgressBar so callers can update it. On every scroll the bar is moved
 * to the new scroll offset, so it stays at the top of the visible area and does not scroll away
 * with the page.
 */
package com.caldator.forumlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.SizeUtils;
import com.caldator.forumlibrary.R;

public class CustomWebView extends WebView {
    private ProgressBar mProgressBar;
    static final int MAX_PROGRESS_VALUE = 100; //进度条最大值
    private String tag = getClass().getSimpleName();

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        //进度条
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.web_progress_bar_status_bbs));
        addView(mProgressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(8)));
    }

    public ProgressBar getmProgressBar(){
        return mProgressBar;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // WebView is an AbsoluteLayout, so addView converted the LinearLayout params from the
        // constructor into AbsoluteLayout.LayoutParams, and that is why this cast holds.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) mProgressBar.getLayoutParams();
        lp.x = x;
        lp.y = y;
        mProgressBar.setLayoutParams(lp);
        super.onScrollChanged(x, y, oldX, oldY);
    }

}
