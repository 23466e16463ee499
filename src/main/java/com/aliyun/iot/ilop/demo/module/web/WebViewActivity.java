/*
 * Shows a web page whose url and title come from intent extras, and doubles as the user agreement
 * screen when the isProtocl extra is true. In agreement mode a bottom bar offers agree and reject:
 * agreeing stores true under IsAgreeProtocol and closes, rejecting stores false and exits the app,
 * and back is blocked unless the screen was opened with from set to inApp. A WebViewClient keeps
 * navigation inside the view and sets mIsLoadSuccess, which gates the agree button and makes
 * onResume reload after failures. A connectivity receiver, registered in initData and unregistered
 * in onDestroy, reloads the page when a network comes back.
 */
package com.aliyun.iot.ilop.demo.module.web;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.module.language.LanguageUtil;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.SharePreferencesUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.zalrerix.control.base.AppManager;
import com.zalrerix.control.base.BaseActivity;

/**
 * 网页展示，也用于显示用户协议
 */

public class WebViewActivity extends BaseActivity {
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.protocl_reject)
    TextView protoclReject;
    @BindView(R.id.protocol_agree)
    TextView protocolAgree;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.center_title)
    TextView centerTitle;
    @BindView(R.id.protocl_bottom_ll)
    LinearLayout protoclBottomLl;
    private NetWorkStateReceiver mNetWorkStateReceiver;
    private String url;
    private String agreeText;
    private String disagreeText;
    private boolean isProtocl;   //该页面是否是用户协议？ true:是，false:不是
    private String fromWhere;
    public static int requestCode = 100;
    public static int resultCode = 101;
    /**
     * Set only by the WebViewClient callbacks: true after a page finishes without an error, false
     * after a main-frame or legacy error.
     */
    private boolean mIsLoadSuccess;
    /**
     * Raised by the legacy error callback and cleared after each onPageFinished.
     */
    private boolean isError;

    @Override
    public void initViews(Bundle savedInstanceState) {
        addContentLayout(R.layout.activity_web_view);

        ButterKnife.bind(WebViewActivity.this);

        ImmersionBar.with(this)
                .keyboardEnable(true)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .init();

    }

    /**
     * Needs webView already bound by initViews; JavaScript and DOM storage are enabled before init
     * so the first load already uses them.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        webView.getSettings().setJavaScriptEnabled(true);
        // 设置可以支持缩放
        webView.getSettings().setSupportZoom(true);
        // 设置出现缩放工具
        webView.getSettings().setBuiltInZoomControls(true);
        //扩大比例的缩放
        webView.getSettings().setUseWideViewPort(true);
        //自适应屏幕
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        //设置字符编码
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        //支持DOM
        webView.getSettings().setDomStorageEnabled(true);
        init();

        //注册网络状态监听
        mNetWorkStateReceiver = new NetWorkStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetWorkStateReceiver, filter);

    }

    /**
     * Every getExtras() call assumes the intent carries extras; a missing bundle throws. Missing
     * agree or disagree texts keep the layout's own labels, and the title is shown only outside
     * agreement mode.
     */
    private void init() {
        //得到传递过来的url，并加载显示
        Intent intent = getIntent();
        url = intent.getExtras().getString("url");
        String title = intent.getExtras().getString("title");
        isProtocl = intent.getBooleanExtra("isProtocl", false);
        fromWhere = intent.getExtras().getString("from");
        agreeText = intent.getExtras().getString("agree");
        disagreeText = intent.getExtras().getString("disagree");

        if (isProtocl) {
            // Only an agreement opened from inside the app gets a back arrow.
            if ("inApp".equals(fromWhere)) {
                ivBack.setVisibility(View.VISIBLE);
            } else {
                ivBack.setVisibility(View.GONE);
            }

            protoclBottomLl.setVisibility(View.VISIBLE);
            if (disagreeText != null) {
                protoclReject.setText(disagreeText);
            }
            if (agreeText != null) {
                protocolAgree.setText(agreeText);
            }
        } else {
            ivBack.setVisibility(View.VISIBLE);
            centerTitle.setText(title);
            protoclBottomLl.setVisibility(View.GONE);
        }

        Logutils.sysout("webview_url====" + url);
        webView.setWebViewClient(new WebViewClient() {
            // Both overloads load the clicked link into this same WebView and return true, so
            // links never leave the screen; the String one serves older platforms.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(String.valueOf(request.getUrl()));
                return true;
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors from images, scripts and other sub-resources are ignored; only a failed
                // main page hides the view.
                if (!request.isForMainFrame()) {
                    return;
                }
                if (error.getErrorCode() == ERROR_HOST_LOOKUP || error.getErrorCode() == ERROR_CONNECT) {
                    // 没有网络
                } else if (error.getErrorCode() == ERROR_TIMEOUT) {
                    // 连接超时
                } else {
                    // 其他错误
                }
                mIsLoadSuccess = false;
                webView.setVisibility(View.GONE);
                Logutils.sysout(mIsLoadSuccess + "----onReceivedError1==" + error.getDescription() + "==" + error.getErrorCode());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                isError = true;
                mIsLoadSuccess = false;
                webView.setVisibility(View.GONE);
                Logutils.sysout(mIsLoadSuccess + "----onReceivedError2==" + description);
            }

            // This also fires after failed loads. Example: a legacy error sets isError, then this
            // call skips the success branch and only clears the flag, leaving the view hidden and
            // mIsLoadSuccess false.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!isError) {
                    mIsLoadSuccess = true;
                    webView.setVisibility(View.VISIBLE);
                }
                isError = false;
            }
        });

        //加载需要显示的网页
        webView.loadUrl(url);
    }

    @OnClick({R.id.protocl_reject, R.id.protocol_agree, R.id.iv_back})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.protocl_reject:
                "inApp".equals(fromWhere);
                // Rejecting records the refusal and closes the whole app, not just this screen.
                SharePreferencesUtils.putBoolean("IsAgreeProtocol", false);
                AppManager.getInstance().exitApp(this);
                break;
            case R.id.protocol_agree:
                // Agreeing is ignored until the agreement page has loaded, so a blank or failed
                // page cannot be accepted.
                if (!mIsLoadSuccess) {
                    return;
                }

                SharePreferencesUtils.putBoolean("IsAgreeProtocol", true);
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retries the load each time the screen returns to the foreground while the last load has
        // not succeeded.
        if (!mIsLoadSuccess) {
            webView.loadUrl(url);
        }
    }

    /**
     * Rechecks connectivity on every CONNECTIVITY_ACTION broadcast and reloads url when a network
     * is connected, otherwise shows a failure toast.
     */
    public class NetWorkStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("网络状态发生变化");
            // From API 21 it scans every network and stops at the first connected one; with no
            // networks, or none connected, trans stays false.
            if (Build.VERSION.SDK_INT >= 21) {
                boolean trans = false;
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                final Network[] networks = connectivityManager.getAllNetworks();
                for (Network tempNetwork : networks) {
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(tempNetwork);
                    if (networkInfo != null) {
                        if (networkInfo != null && networkInfo.isConnected()) {
                            trans = true;
                            break;
                        }
                    }
                }

                if (trans == false) {
                    ToastUtils.show(getString(R.string.network_connect_fail));
                } else {
                    // webView may be null after the view bindings are cleared.
                    if (webView != null) {
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(url);
                    }
                }


            } else {
                //noinspection deprecation
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                //noinspection deprecation
                NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                //noinspection deprecation
                NetworkInfo gprsInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                // On older platforms the check needs both the Wi-Fi and mobile entries, and if
                // either is missing the broadcast is ignored. Any of the three connected cases
                // reloads the page; for example, Wi-Fi off and mobile on takes the third branch.
                if (wifiInfo == null || gprsInfo == null) {
                    return;
                }

                if (wifiInfo.isConnected() && gprsInfo.isConnected()) {
                    //同时有wifi和数据流量的时候
                    if (webView != null) {
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(url);
                    }

                } else if (wifiInfo.isConnected() && !gprsInfo.isConnected()) {
                    //只有wifi的时候
                    if (webView != null) {
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(url);
                    }

                } else if (!wifiInfo.isConnected() && gprsInfo.isConnected()) {
                    //只有数据流量的时候
                    if (webView != null) {
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(url);
                    }

                } else {
                    ToastUtils.show(getString(R.string.network_connect_fail));
                }

            }
        }
    }


    /**
     * An agreement screen opened from outside the app skips super.onKeyDown for every key, so back
     * cannot leave it before a choice is made.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isProtocl) {//用户协议中，不让用户返回使用
            if ("inApp".equals(fromWhere)) {
                return super.onKeyDown(keyCode, event);
            } else {
                return false;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onDestroy() {
        // The receiver registered in initData is unregistered here, and the WebView and
        // ImmersionBar set up earlier are released.
        super.onDestroy();
        //注销网络监听
        unregisterReceiver(mNetWorkStateReceiver);
        webView.destroy();

        LanguageUtil.configLanguage(this);

        ImmersionBar.with(this).destroy();
    }

}
