/*
 * Extends WebChromeClient to link WebView events with the forum screen. File-chooser requests are
 * not handled here but passed to the CallBack, which keeps them until a result arrives. Load
 * progress shows the progress bar and title bar while a page loads and hides both at 100. For
 * fullscreen video it swaps the WebView for the video container, flips orientation through the
 * activity and reports the state to the CallBack. JavaScript alert, confirm and prompt are logged
 * and then left to default handling.
 */
package com.caldator.forumlibrary.comply;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.caldator.forumlibrary.view.CustomWebView;
import com.caldator.forumlibrary.view.Titlebar;

/**
 * ChromeClient
 */
public class BBSWebChromeClient extends WebChromeClient {

    private static final int MAX_PROGRESS_VALUE = 100;
    private ProgressBar mProgressBar;
    /**
     * The log tag is the runtime simple class name, so a subclass logs under its own name.
     */
    private String tag = getClass().getSimpleName();
    private Titlebar toolbar;
    private Activity context;
    private CallBack callBack;
    private CustomWebView customWebView;
    private FrameLayout flVideoContainer;

    /**
     * Only this constructor supplies the activity that fullScreen needs; the CallBack still has to
     * be set through setCallBack.
     */
    public BBSWebChromeClient(Activity activity) {
        context = activity;
    }

    /**
     * Leaves context null, so fullScreen returns without rotating; the views still have to be
     * provided through the setters.
     */
    public BBSWebChromeClient(CallBack callBack) {
        this.callBack = callBack;
    }


    /**
     * 设置WebView实现类
     *
     * @param customWebView
     */
    public void setCustomWebView(CustomWebView customWebView) {
        this.customWebView = customWebView;
    }

    /**
     * 设置全屏容器实现类
     *
     * @param flVideoContainer
     */
    public void setFlVideoContainer(FrameLayout flVideoContainer) {
        this.flVideoContainer = flVideoContainer;
    }

    /**
     * set回调接口
     *
     * @param callBack
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Returns whatever setmProgressBar stored, or null before it is called.
     */
    public ProgressBar getmProgressBar() {
        return mProgressBar;
    }

    /**
     * set自定义title
     *
     * @param toolbar
     */
    public void setToolbar(Titlebar toolbar) {
        this.toolbar = toolbar;
    }

    /**
     * set进度条
     *
     * @param progressBar
     */
    public void setmProgressBar(ProgressBar progressBar) {
        mProgressBar = progressBar;
    }


    /**
     * 旧版文件选择回调
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        // All three overloads forward only the single-Uri callback; acceptType and capture are
        // ignored, and nothing happens when no CallBack is set.
        if (callBack == null)
            return;
        callBack.oldUpload(uploadMsg);
    }

    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        if (callBack == null)
            return;
        callBack.oldUpload(uploadMsg);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        if (callBack == null)
            return;
        callBack.oldUpload(uploadMsg);
    }


    /**
     * 新版文件选择回调
     *
     * @param webView
     * @param filePathCallback
     * @param fileChooserParams
     * @return boolean
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning true tells the WebView the app now owns filePathCallback and will answer it
        // later, here through the activity's onActivityResult.
        if (null != callBack)
            callBack.newUpload(filePathCallback);
        return true;
    }


    /**
     * 用来拦截加载web的加载进度
     */
    @Override
    public void onProgressChanged(final WebView view, int newProgress) {
        // For example, progress 40 shows the bar at 40 with the title bar visible, while 100 hides
        // both the bar and the title bar.
        if (newProgress == MAX_PROGRESS_VALUE) {
            mProgressBar.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
        } else {
            // The bar is made visible again only if it was gone, so a new load after a finished
            // one shows it once more.
            if (mProgressBar.getVisibility() == View.GONE) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            toolbar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    /**
     * 打印js alert日志
     *
     * @param view
     * @param url
     * @param message
     * @param result
     * @return
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Log.i(tag, "onJsAlert  result : " + message
                + "| result:" + result);
        return super.onJsAlert(view, url, message, result);
    }


    /**
     * 打印js confirm日志
     *
     * @param view
     * @param url
     * @param message
     * @param result
     * @return
     */
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {

        Log.i(tag, "onJsConfirm  result : " + message
                + "| result:" + result);
        return super.onJsConfirm(view, url, message, result);
    }


    /**
     * 打印js prompt日志
     *
     * @param view
     * @param url
     * @param message
     * @param result
     * @param defaultValue
     * @return
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                              JsPromptResult result) {

        Log.i(tag, "onJsPrompt  result : " + message
                + "| result:" + result
                + "| defaultValue" + defaultValue);
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Rotates first, then hides the WebView, shows the container with the player view added,
        // and reports fullscreen so the status bar turns black.
        fullScreen();//切换横竖屏
        customWebView.setVisibility(View.GONE);
        flVideoContainer.setVisibility(View.VISIBLE);
        flVideoContainer.addView(view);
        callBack.onCustomViewHidden(true);
        super.onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        // Mirrors onShowCustomView: rotates back, restores the WebView, empties the container to
        // drop the player view, and reports false so the status bar turns white.
        fullScreen();//切换横竖屏
        customWebView.setVisibility(View.VISIBLE);
        flVideoContainer.setVisibility(View.GONE);
        flVideoContainer.removeAllViews();
        callBack.onCustomViewHidden(false);
        super.onHideCustomView();
    }

    /**
     * 横竖屏切换
     */
    private void fullScreen() {
        if (context == null)
            return;
        // Requests the opposite of the current orientation: portrait asks for landscape, anything
        // else for portrait. Show and hide both call this, so fullscreen from portrait goes to
        // landscape and back.
        Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            //横屏
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            Log.i("ToVmp", "横屏");
        } else {
            //竖屏
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Log.i("ToVmp", "竖屏");
        }
    }


    /**
     * 接口回调
     */
    public interface CallBack {

        //旧版文件选择回调
        void oldUpload(ValueCallback<Uri> uploadMsg);

        //新版文件选择回调
        void newUpload(ValueCallback<Uri[]> filePathCallback);

        //是否全屏处理
        void onCustomViewHidden(boolean isLandscape);
    }


}
