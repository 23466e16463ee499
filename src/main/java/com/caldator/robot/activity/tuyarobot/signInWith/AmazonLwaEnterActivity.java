/*
 * Signs a user in through a web page and passes the outcome to a presenter. initView points the
 * web view at lwaFallbackURL. Any page address containing "/oauth2/callback" is sent, with a
 * trailing slash, to presenter.getRetrofit instead of being shown. The presenter answers through
 * responseSuccess, which opens AlexaLinkStatusActivity_ with the result and a robot name, or
 * through responseFailure, which shows the message; both then close this screen.
 * AmazonLwaEnterActivity_ fills the fields, binds the views and calls initView once its layout is
 * set.
 */
package com.caldator.robot.activity.tuyarobot.signInWith;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.ToastUtils;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.presenter.AlexaToAppPresenter;
import com.caldator.robot.util.Logger;
import com.caldator.robot.util.Utils;
import com.caldator.robot.view.Titlebar;
import com.caldator.robot.view.uiview.AlexaToAppView;
import com.caldator.forumlibrary.view.CustomWebView;

import java.util.Map;

public class AmazonLwaEnterActivity extends MvpActivity<AlexaToAppPresenter> implements AlexaToAppView {

    /**
     * These three are filled from intent extras of the same names by AmazonLwaEnterActivity_
     * before initView runs.
     */
    String alexaAppURL;

    String lwaFallbackURL;

    String robotName;

    /**
     * mWebView and titlebar are bound from R.id.webview and R.id.titlebar when the layout is set,
     * and are null before that.
     */
    CustomWebView mWebView;

    Titlebar titlebar;

    @Override
    protected AlexaToAppPresenter createPresenter() {
        return new AlexaToAppPresenter(this,this);
    }

    /**
     * Requires mWebView and titlebar to be bound already. The title bar's left action closes the
     * screen, and JavaScript is turned on before the first load.
     */
    void initView(){
        setMarginForLinearLayout(titlebar);
        titlebar.setLeftTitleClickListener(v->finish());
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.i(TAG,"shouldOverrideUrlLoading url " + url);
                if(!Utils.isStringEmpty(url)){
                    // Callback URLs are not followed as navigations but passed on here, as a
                    // cancelled navigation never reaches onPageFinished; every other URL gets the
                    // default handling.
                    if(url.contains("/oauth2/callback")){
                        onPageFinished(view, url);
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Reached for real page loads and also for callback URLs passed on by
                // shouldOverrideUrlLoading, so the presenter receives the callback either way.
                super.onPageFinished(view, url);
                Logger.i(TAG,"onPageFinished url " + url);
                if(!Utils.isStringEmpty(url)){
                    if(url.contains("/oauth2/callback")){
                        if(!url.endsWith("/")){
                            url = url+"/";
                        }
                        presenter.getRetrofit(url);
                    }
                }
            }
        });
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(lwaFallbackURL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guarded because the web view is bound only after the layout is set. Otherwise it
        // forwards the resume and pause lifecycle to the web view.
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void responseSuccess(Map<String, Object> param) {
        // The robot name from the extras takes priority; when it is null or empty, the response's
        // bindingName is used. For example, robotName "" and bindingName "Kitchen" sends
        // "Kitchen". Both map values are cast to String.
        if(null != param){
            String result = (String) param.get("result");
            String bindingName = (String) param.get("bindingName");
            AlexaLinkStatusActivity_.intent(this)
                    .extra("result",result)
                    .extra("robotName",!TextUtils.isEmpty(robotName)?robotName:bindingName)
                    .start();
            finish();
        }else {
            ToastUtils.showShort("param is null");
            finish();
        }
    }

    @Override
    public void responseFailure(int errorNo, String strMsg) {
        // Shows the presenter's error text and closes the screen, just as a null success payload
        // does.
        ToastUtils.showShort(strMsg);
        finish();
    }

    @Override
    public void getDataFail(String msg) {

    }
}
