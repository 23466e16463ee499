/*
 * Shows a web page inside the app. initView wires back navigation, keeps link navigation inside
 * the WebView through a default WebViewClient, and loads faqUrl.
 */
package com.caldator.robot.activity;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caldator.robot.R;
import com.caldator.robot.view.Titlebar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * A device's common questions: the page at the "faqUrl" the device settings hand over.
 */
@EActivity(R.layout.activity_robot_faq)
public class FAQActivity extends BaseActivity {

    @Extra
    String faqUrl;

    @ViewById
    Titlebar titlebar_faq;

    @ViewById
    WebView webview_faq;

    @AfterViews
    void initView() {
        titlebar_faq.setLeftTitleClickListener(v -> finish());
        // Without a client set, tapping a link would hand the URL to an outside browser.
        webview_faq.setWebViewClient(new WebViewClient());
        // A null or empty faqUrl leaves the page blank instead of attempting a load.
        if (!TextUtils.isEmpty(faqUrl)) {
            webview_faq.loadUrl(faqUrl);
        }
    }
}
