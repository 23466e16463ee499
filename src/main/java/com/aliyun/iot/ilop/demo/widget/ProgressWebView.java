/*
 * A WebView that places its own horizontal ProgressBar as a child and drives it from the
 * WebChromeClient's progress callback. A caller that later calls setWebChromeClient replaces this
 * client, and the bar then stops updating.
 */
package com.aliyun.iot.ilop.demo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/** A web view with a thin loading bar along its top edge, hidden once the page has loaded. */
public class ProgressWebView extends WebView {
    private final ProgressBar progressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // These are the WebView's absolute-position layout params: full width, 6 pixels tall, at x
        // 0 and y 0.
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, 6, 0, 0));
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // At 100 the bar is removed from layout, and any lower value, as when a new page
                // starts, shows it again.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
    }
}
