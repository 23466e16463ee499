/*
 * Shows a web page in a ProgressWebView and reloads it when connectivity returns. initViews adds
 * the layout and binds the web view. initData reads the "url" argument, configures the view, keeps
 * all navigation inside it and registers a connectivity receiver on the host activity. A main-page
 * load error hides the web view; the receiver shows it again and reloads mUrl once a network is
 * connected, and otherwise shows a toast. onDestroyView releases the binding and unregisters the
 * receiver, so it must stay paired with initData.
 */
package com.aliyun.iot.ilop.demo.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.widget.ProgressWebView;
import com.hjq.toast.ToastUtils;
import com.zalrerix.control.base.BaseFragment;

public class PrivateProtectionFragment extends BaseFragment {
    /**
     * Returned by ButterKnife.bind and released in onDestroyView, which sets webView back to null.
     */
    Unbinder unbinder;

    @BindView(R.id.web_view)
    ProgressWebView webView;

    /**
     * Loaded first in initData and loaded again by the receiver each time a connected network is
     * found.
     */
    private String mUrl;
    @Override
    public void initViews(View v, Bundle savedInstanceState) {
        addContentLayout(R.layout.fragment_protocol);
        // Binding runs after the layout is added, so the required web_view can be found under v.
        unbinder = ButterKnife.bind(this, v);
    }

    @Override
    public void initData(View v, Bundle savedInstanceState) {
        // The address comes only from the fragment arguments under "url". It is kept for the
        // reloads done later by the receiver.
        mUrl = getArguments().getString("url");

        webView.getSettings().setJavaScriptEnabled(true);     //支持js
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);   //显示放大缩小按钮
        // A wide viewport together with overview mode lets a page declare a wide layout and still
        // open zoomed out to fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);    //自适应屏幕
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setDomStorageEnabled(true);
        // 设置 WebViewClient 类
        webView.setWebViewClient(new WebViewClient() {

            // Loading the link here and returning true keeps every navigation inside this WebView
            // instead of passing it to another app. The String overload below covers older API
            // levels that never call this one.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = String.valueOf(request.getUrl());
                view.loadUrl(url);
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
                // Failures of subresources such as images or scripts are ignored. Only a failed
                // main page shows the toast and hides the view.
                if (!request.isForMainFrame()) {
                    return;
                }
                ToastUtils.show(getString(R.string.network_connect_fail));
                // This callback can arrive after onDestroyView has unbound webView, so a null
                // field is skipped.
                if (webView != null){
                    webView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (webView != null){
                    webView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        webView.loadUrl(mUrl);

        // The receiver is registered on the host activity. It must be unregistered in
        // onDestroyView, or the activity keeps a receiver that points at a fragment whose view is
        // gone.
        mNetWorkStateReceiver = new NetWorkStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(mNetWorkStateReceiver, filter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Undoes the registration from initData: each created view registers once, so each
        // destroyed view unregisters once.
        getActivity().unregisterReceiver(mNetWorkStateReceiver);
    }

    /**
     * 定义广播接收器
     */
    private NetWorkStateReceiver mNetWorkStateReceiver;
    /**
     * A non-static inner class, so it can read webView and mUrl of the enclosing fragment.
     */
    public class NetWorkStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("网络状态发生变化");
            // From Lollipop on, every network is checked; before Lollipop, only the Wi-Fi and
            // mobile types are.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

                Network[] networks = connectivityManager.getAllNetworks();

                boolean available = false;
                // Stops at the first connected network. For example, with Wi-Fi down and mobile
                // connected, available becomes true on the mobile network and the page reloads.
                for (int i = 0; i < networks.length; i++) {
                    NetworkInfo networkInfo = connectivityManager
                            .getNetworkInfo(networks[i]);
                    if (networkInfo != null && networkInfo != null && networkInfo.isConnected()) {
                        available = true;
                        break;
                    }
                }

                if (!available) {
                    //没有网络
                    ToastUtils.show(getString(R.string.network_connect_fail));
                } else {
                    // Shows the view that an earlier error hid, then reloads the same mUrl.
                    if (webView != null){
                        webView.setVisibility(View.VISIBLE) ;
                        webView.loadUrl(mUrl);
                    }
                }
            } else {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo wifiInfo = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                NetworkInfo mobileInfo = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                // If either type reports no info, the broadcast is ignored entirely, with no toast
                // and no reload.
                if (wifiInfo == null || mobileInfo == null) {
                    return;
                }
                // All three connected combinations reload the page; only both disconnected reaches
                // the toast.
                if (wifiInfo.isConnected() && mobileInfo.isConnected()) {
                    if (webView != null){
                        webView.setVisibility(View.VISIBLE) ;
                        webView.loadUrl(mUrl);
                    }
                } else if (wifiInfo.isConnected() && !mobileInfo.isConnected()) {
                    if (webView != null){
                        webView.setVisibility(View.VISIBLE) ;
                        webView.loadUrl(mUrl);
                    }
                } else if (!wifiInfo.isConnected() && mobileInfo.isConnected()) {
                    if (webView != null){
                        webView.setVisibility(View.VISIBLE) ;
                        webView.loadUrl(mUrl);
                    }
                } else {
                    ToastUtils.show(getString(R.string.network_connect_fail));
                }
            }
        }
    }
}
