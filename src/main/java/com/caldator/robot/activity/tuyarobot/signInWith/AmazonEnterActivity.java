/*
 * Runs the account-link web flow in a WebView and reports its outcome. initView chooses the first
 * page: alexaAppURL when Utils.doesAlexaAppSupportAppToApp passes and the URL is non-empty, the
 * intent's data URI when it is empty, and lwaFallbackURL when the check fails. The WebViewClient
 * watches for URLs containing "/oauth2/callback" and passes them to presenter.getRetrofit. The
 * presenter answers through responseSuccess, which opens AlexaLinkStatusActivity_ with the result
 * and a device name, or through responseFailure, which shows the message as a toast. Both of these
 * response paths finish this screen.
 */
package com.caldator.robot.activity.tuyarobot.signInWith;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.robot.R;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.presenter.AlexaToAppPresenter;
import com.caldator.robot.util.Logger;
import com.caldator.robot.util.Utils;
import com.caldator.robot.view.Titlebar;
import com.caldator.robot.view.uiview.AlexaToAppView;
import com.caldator.forumlibrary.view.CustomWebView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.Map;

@EActivity(R.layout.activity_alexa_wv)
public class AmazonEnterActivity extends MvpActivity<AlexaToAppPresenter> implements AlexaToAppView {

    @ViewById(R.id.webView)
    CustomWebView mWebView;

    @ViewById(R.id.titlebar)
    Titlebar titlebar;

    @Extra("alexaAppURL")
    String alexaAppURL;

    @Extra("lwaFallbackURL")
    String lwaFallbackURL;

    @Extra("robotName")
    String robotName;

    @Override
    protected AlexaToAppPresenter createPresenter() {
        return new AlexaToAppPresenter(this, this);
    }

    @AfterViews
    void initView() {
        setMarginForLinearLayout(titlebar);
        titlebar.setLeftTitleClickListener(view -> finish());

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.i(TAG, "shouldOverrideUrlLoading url " + url);
                // The OAuth callback is not followed but passed on to onPageFinished here
                if (!Utils.isStringEmpty(url) && url.contains("/oauth2/callback")) {
                    onPageFinished(view, url);
                    return true;
                }else{
                    // For any non-callback URL, when the check passes, the WebView does not load
                    // it; alexaAppURL is opened with an ACTION_VIEW intent instead, whatever url
                    // was. Otherwise the default handling returns false and the WebView loads the
                    // page itself.
                    if (Utils.doesAlexaAppSupportAppToApp(AmazonEnterActivity.this)){
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(alexaAppURL));
                        startActivity(intent);
                        return true;
                    }else {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.i(TAG, "onPageFinished url " + url);
                // This method runs for real page loads and for the forwarded call in
                // shouldOverrideUrlLoading.
                if (!Utils.isStringEmpty(url) && url.contains("/oauth2/callback")) {
                    // A trailing slash is added when missing, so ".../oauth2/callback" reaches the
                    // presenter as ".../oauth2/callback/".
                    if (!url.endsWith("/")){
                        url = url + "/";
                    }
                    presenter.getRetrofit(url);
                }
            }
        });

        WebSettings settings = mWebView.getSettings();
        // JavaScript is enabled before any of the loadUrl calls below.
        settings.setJavaScriptEnabled(true);
        if (Utils.doesAlexaAppSupportAppToApp(this)) {
            if (TextUtils.isEmpty(alexaAppURL)) {
                // The data URI is used only when the check passes but no alexaAppURL extra was
                // given.
                if (null != getIntent()){
                    Uri uri = getIntent().getData();
                    LogUtils.i("Uri :"+uri.toString());
                    mWebView.loadUrl(uri.toString());
                }
            }else {
                mWebView.loadUrl(alexaAppURL);
            }
        }else {
            mWebView.loadUrl(lwaFallbackURL);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null){
            // Passing resume and pause on lets the WebView follow the activity's lifecycle.
            mWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null){
            mWebView.onPause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void responseSuccess(Map<String, Object> param) {
        if (param != null){
            String result = (String) param.get("result");
            String bindingName = (String) param.get("bindingName");

            AlexaLinkStatusActivity_.IntentBuilder_ builder = AlexaLinkStatusActivity_.intent(this);
            // result is passed as received; the status screen shows success only for "OK".
            builder.extra("result",result);
            // robotName from the extras takes priority; bindingName from the response is used only
            // when robotName is null or empty.
            if (!TextUtils.isEmpty(robotName)){
                builder.extra("robotName",robotName);
            }else {
                builder.extra("robotName",bindingName);
            }
            builder.start();
            finish();
        }else {
            ToastUtils.showShort("param is null");
            finish();
        }
    }

    @Override
    public void responseFailure(int code, String msg) {
        ToastUtils.showShort(msg);
        finish();
    }

    @Override
    public void getDataFail(String errMsg) {

    }
}
