/*
 * Shows a web page whose address and title come from the uri and title fields. initView sets the
 * title bar, replaces an empty or rejected address with about:blank, may rewrite the vendor host,
 * and loads the page with JavaScript enabled and an Accept-Language header. The back key steps
 * through page history before the screen closes. onNewIntent loads an address from the Uri extra
 * if it passes the same checkUrl test, and the web view is paused, resumed and destroyed along
 * with the activity.
 */
package com.caldator.robot.activity.tuyarobot;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.view.Titlebar;
import com.caldator.forumlibrary.view.CustomWebView;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TyCommonUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 网页.
 */
public class BrowserActivity extends BaseActivity {

    private static final String TAG = "Browser";

    /**
     * 启动Activity的Intent Extra TAG - Login.
     */
    public static final String EXTRA_LOGIN = "Login";

    /**
     * 启动Activity的Intent Extra TAG - Toolbar.
     */
    public static final String EXTRA_TOOLBAR = "Toolbar";

    /**
     * 启动Activity的Intent Extra TAG - Uri - 网页路径.
     */
    public static final String EXTRA_URI = "Uri";

    /**
     * 启动Activity的Intent Extra TAG - Refresh.
     */
    public static final String EXTRA_REFRESH = "Refresh";

    /**
     * 启动Activity的Intent Extra TAG - Title.
     */
    public static final String EXTRA_TITLE = "Title";
    /**
     * 启动Activity的Intent Extra TAG - from_pannel.
     */
    public static final String EXTRA_FROM_PANNEL = "from_pannel";

    /**
     * host 地址前缀.
     */
    final static String HTTP_PREFIX = "http://";
    final static String HTTPS_PREFIX = "https://";
    final static String LOCAL_FILE_PREFIX = "file:///";


    /**
     * initView uses mWebView and titlebar_act_connect without null checks, so both must be
     * assigned before it runs. onDestroy sets mWebView back to null.
     */
    CustomWebView mWebView;
    String uri, title;

    Titlebar titlebar_act_connect;

    void initView() {
        setStatusBar();
        titlebar_act_connect.setMainTitle(title);
        titlebar_act_connect.setLeftTitleClickListener(view -> {
            finish();
        });

        if (TextUtils.isEmpty(uri) || !checkUrl(uri)) {
            uri = "about:blank";
        }
        // The vendor's help pages come from the app's cloud when the setting "caldator.cloud.url" names one.
        uri = uri.replaceFirst("^https?://mobile\\.(robot)?vendor\\.example", System.getProperty("caldator.cloud.url", "$0"));
        Map<String, String> headers = new HashMap<>();

        // The header carries the language from TyCommonUtil.getLang; it is sent only with this
        // first load.
        headers.put("Accept-Language", TyCommonUtil.getLang(this));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(uri, headers);
    }

    @Override
    protected void onResume() {
        super.onResume();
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 监听返回键, 若有历史, 则返回到前一页, 若无历史, 则关闭该页面.
        if (!this.isFinishing()) {
            // Consumes the back key while history exists, so each press goes back one page. With
            // no history, default handling closes the activity.
            if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((ViewGroup) findViewById(R.id.browser_layout)).removeView(mWebView);
        if (null != mWebView) {
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            // This local shadows the field, so the field keeps the address set in initView. A
            // missing or rejected extra leaves the current page showing.
            String uri = intent.getStringExtra(EXTRA_URI);
            L.d(TAG, "Browser : onNewIntent 2:" + uri);
            if (mWebView != null && uri != null && checkUrl(uri)) {
                // Loaded without the Accept-Language header that initView sends.
                mWebView.loadUrl(uri);
            }
        }

        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // Does nothing while history exists, so the screen does not close while it can still go
        // back.
        if (!mWebView.canGoBack()) {
            super.onBackPressed();
        }
    }

    /**
     * 判断网址 是否有效
     *
     * @param url 网址
     * @return true 有效  false 无效
     */
    public boolean checkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String checkUrl = null;
        try {
            // A malformed escape such as a lone % makes decode throw IllegalArgumentException, and
            // the address then counts as invalid.
            checkUrl = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }

        boolean flag = true;

        if (!hasAllowedPrefix(checkUrl) || !hasAllowedPrefix(url)) {
            flag = false;
        }

        return flag;

    }

    private static boolean hasAllowedPrefix(String url) {
        return url.startsWith(HTTP_PREFIX)
                || url.startsWith(HTTPS_PREFIX)
                || url.startsWith(LOCAL_FILE_PREFIX);
    }
}
