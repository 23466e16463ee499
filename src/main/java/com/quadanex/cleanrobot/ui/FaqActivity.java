/*
 * Screen that shows the FAQ page in a WebView with JavaScript enabled. It loads the address held
 * in RobotState.serverUrl and logs that address first. The title back button closes the screen.
 */
package com.quadanex.cleanrobot.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.RobotState;

public class FaqActivity extends BaseActivity {

    private ImageView bt_title_back;

    private WebView faqWebView;

    @Override
    public void onClick(View v) {
        // Only the title back button is handled, and clicks from any other view do nothing.
        if (v.getId() == R.id.title_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        bt_title_back = (ImageView) findViewById(R.id.title_back);
        bt_title_back.setOnClickListener(this);
        setTitleName("FAQ");

        faqWebView = (WebView) findViewById(R.id.faq_web_view);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        faqWebView.setWebViewClient(new WebViewClient());
        // The chrome client passes page events such as JavaScript alerts, titles and progress to
        // the WebView.
        faqWebView.setWebChromeClient(new WebChromeClient());
        faqWebView.getSettings().setJavaScriptEnabled(true);
        Logger2.c("FAQ","AppCache.faqUrl  : "+ RobotState.serverUrl);
        faqWebView.loadUrl(RobotState.serverUrl);

    }


}
