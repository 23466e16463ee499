/*
 * Hosts the forum inside a WebView. It reads token, uuid, bbsUrl and lang from the launching
 * intent and loads bbsUrl with lang as a query parameter. After each finished forum page, it
 * passes token and uuid to the page's getDataFromNative function, and links to other origins go to
 * an external app instead. File uploads run in two halves: BBSWebChromeClient stores the page's
 * pending chooser callback here, and the JavaScript interface launches the media picker once
 * camera and storage permissions pass. onActivityResult then answers and clears the stored
 * callback, while the chrome client also toggles orientation and status-bar colour for fullscreen
 * video.
 */
package com.caldator.forumlibrary.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.lcw.library.imagepicker.ImagePicker;
import com.caldator.forumlibrary.R;
import com.caldator.forumlibrary.comply.BBSWebChromeClient;
import com.caldator.forumlibrary.js.WebJavascriptInterface;
import com.caldator.forumlibrary.utils.GlideLoader;
import com.caldator.forumlibrary.view.CustomWebView;
import com.caldator.forumlibrary.view.Titlebar;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 论坛界面
 */
public class ForumWebActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Request code given to EasyPermissions; onPermissionsGranted reopens the picker only for this
     * code.
     */
    public final int CAMERA_PERMISSION = 3000;
    private CustomWebView webView_forum;
    private Titlebar toolbar;
    private RelativeLayout ll_all;
    private FrameLayout flVideoContainer;
    private String token, uuid, bbsUrl, lang;                          //token uuid  lang
    /**
     * Request code for the media picker; onActivityResult acts only on this code.
     */
    private static final int PHOTO_REQUEST = 100;
    /**
     * Pending single-file chooser callback stored by the chrome client; onActivityResult answers
     * it with one Uri or null and then clears it, so it is answered once.
     */
    private ValueCallback<Uri> oldUploadMessage;
    /**
     * Pending multi-file chooser callback, handled like oldUploadMessage but answered with every
     * selected path.
     */
    private ValueCallback<Uri[]> newUploadMessage;
    private boolean isVideo = true;                                     //标识当前js调起的是选择视频还是图片，权限授予回调后再次使用


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        webView_forum = findViewById(R.id.webView_forum);
        toolbar = findViewById(R.id.toolbar);
        ll_all = findViewById(R.id.ll_all);
        flVideoContainer = findViewById(R.id.flVideoContainer);

        //左边按钮点击事件
        toolbar.setLeftTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //标题栏适配--start
        BarUtils.setStatusBarLightMode(this,true);
        BarUtils.setStatusBarColor(this,getResources().getColor(R.color.white));
        // Pushes the root layout down by the status-bar height so the title bar is not drawn
        // beneath the status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(ll_all);
        //处理软键盘弹起问题
        KeyboardUtils.fixAndroidBug5497(this);
        //标题栏适配--end

        Bundle bundle = getIntent().getExtras();
        // Expects the extras written by ForumIndex.startForumActivity; a key missing from them
        // leaves its field null.
        token = bundle.getString("token");//token
        uuid = bundle.getString("uuid");//uuid
        bbsUrl = bundle.getString("bbsUrl");//bbs
        lang = bundle.getString("lang");//lang

        WebSettings webSetting = webView_forum.getSettings();

        // 设置js支持
        webSetting.setJavaScriptEnabled(true);

        //支持JS的本地存储
        webSetting.setDomStorageEnabled(true);
        //编码格式
        webSetting.setDefaultTextEncodingName("UTF-8");
        //启用或禁用 WebView 内的内容 URL 访问
        webSetting.setAllowContentAccess(true);
        //	启用或禁用 WebView 内的文件系统访问
        webSetting.setAllowFileAccess(true);
        //启用或禁用“file://”URL 中的js访问其他“file://”内容
        webSetting.setAllowFileAccessFromFileURLs(false);
        //启用或禁用对 WebView 中的“file：//”URL 使用来自任何来源的请求
        webSetting.setAllowUniversalAccessFromFileURLs(false);

        // Link navigation stays inside the WebView only for pages that isForumPage accepts as the
        // forum's origin.
        webView_forum.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (isForumPage(request.getUrl().toString())) {
                    // The default result lets the WebView load the page itself.
                    return super.shouldOverrideUrlLoading(view, request);
                }
                // 其他站点的页面交给浏览器打开，不在带有 androidJsInterface 的 WebView 中加载
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                } catch (ActivityNotFoundException e) {
                    // 没有能打开该链接的应用时，留在当前页面
                }
                // True tells the WebView the navigation was handled, so the current page stays
                // loaded whether or not an external app opened the link.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The first page loaded by loadUrl does not pass through shouldOverrideUrlLoading,
                // so the origin is checked again here before token and uuid are sent.
                if (isForumPage(url)) {
                    // Builds a javascript: URL calling the page's getDataFromNative with token and
                    // uuid as two single-quoted string arguments; loading it runs the call in the
                    // current page instead of navigating.
                    String callback = "javascript:getDataFromNative('" + token + "','" + uuid + "')";
                    Log.i("ForumWebActivity", "javascript:getDataFromNative");
                    webView_forum.loadUrl(callback);
                }
                super.onPageFinished(view, url);
            }
        });

        // The progress bar, title bar, WebView and video container must be set before any load
        // starts, because the client's progress and fullscreen handlers use them without null
        // checks.
        BBSWebChromeClient client = new BBSWebChromeClient(this);
        client.setmProgressBar(webView_forum.getmProgressBar());
        client.setToolbar(toolbar);
        client.setCustomWebView(webView_forum);
        client.setFlVideoContainer(flVideoContainer);
        // Chooser callbacks are only stored here; the picker itself is opened from the JavaScript
        // interface, and onActivityResult later resolves whichever callback is pending.
        client.setCallBack(new BBSWebChromeClient.CallBack() {
            @Override
            public void oldUpload(ValueCallback<Uri> uploadMsg) {
                oldUploadMessage = uploadMsg;
            }

            @Override
            public void newUpload(ValueCallback<Uri[]> filePathCallback) {
                newUploadMessage = filePathCallback;
            }

            // Receives true when fullscreen video is shown and false when it is hidden, giving a
            // black status bar in fullscreen and a white one otherwise.
            @Override
            public void onCustomViewHidden(boolean isLandscape) {
                //是否全屏
                BarUtils.setStatusBarColor(ForumWebActivity.this, isLandscape ? getResources().getColor(R.color.black) : getResources().getColor(R.color.white));
            }
        });
        webView_forum.setWebChromeClient(client);
        // Exposes the interface to page scripts under the name androidJsInterface; its callback
        // runs when the page asks to choose a photo or a video.
        webView_forum.addJavascriptInterface(new WebJavascriptInterface(this,
                token, uuid, new WebJavascriptInterface.PhotoOrVideoCallBack() {
            @Override
            public void isPhotoOrVideo(boolean video) {
                isVideo = video;
                //开始调起选择
                boolean hasPermission = customPermissionGetCamera(ForumWebActivity.this, "");
                if (hasPermission) {
                    isVideoOrImage(isVideo, PHOTO_REQUEST, isVideo ? 1 : 9);//1为选择视频的最大数目，9为选择图片的最大数目
                }
            }
        }), "androidJsInterface");
        // Appends lang as a query parameter; for lang "en" the loaded URL is bbsUrl followed by
        // ?lang=en.
        webView_forum.loadUrl(bbsUrl + "?lang=" + lang);
    }

    /**
     * 重写此方法，拦截屏幕旋转事件
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs when the system delivers an orientation change to this activity instead of
        // recreating it. Landscape hides the status bar for fullscreen playback, portrait restores
        // it, and any other value leaves the flags as they are.
        int flag = newConfig.orientation;
        switch (flag) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }

    /**
     * Decides whether a URL shares bbsUrl's origin: scheme and host are compared
     * case-insensitively and ports exactly, while paths and queries are ignored. A null URL or
     * null bbsUrl gives false.
     */
    private boolean isForumPage(String url) {
        if (url == null || bbsUrl == null) {
            return false;
        }
        Uri base = Uri.parse(bbsUrl);
        Uri page = Uri.parse(url);
        // getPort returns -1 when a URL names no port, so a page with an explicit :443 does not
        // match a bbsUrl written without a port.
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getPort() == page.getPort();
    }

    /**
     * Delegates unchanged; BBSWebChromeClient.fullScreen calls this to switch orientation when
     * video enters or leaves fullscreen.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView_forum != null)
            webView_forum.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView_forum != null)
            webView_forum.onPause();
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down before super.onDestroy: loading stops and JavaScript is
        // switched off first, then history and child views are cleared, and destroy releases it.
        if (webView_forum != null) {
            webView_forum.stopLoading();
            webView_forum.getSettings().setJavaScriptEnabled(false);
            webView_forum.clearHistory();
            webView_forum.removeAllViews();
            webView_forum.destroy();
        }
        super.onDestroy();
    }

    /**
     * 相机权限处理--start
     *
     * @param activity
     * @param targetTitle
     * @return
     */
    public boolean customPermissionGetCamera(Activity activity, String targetTitle) {
        // Both storage read and camera access are required; if either is missing, a request for
        // both starts and false is returned, so the caller must wait for onPermissionsGranted.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (!EasyPermissions.hasPermissions(activity, perms)) {
            EasyPermissions.requestPermissions(activity, targetTitle,
                    CAMERA_PERMISSION, perms);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to EasyPermissions, which calls back into onPermissionsGranted
        // or onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(
                requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == CAMERA_PERMISSION) {
            // Resumes the picker request that the permission prompt interrupted, using the media
            // type saved in isVideo: at most 1 video or 9 images.
            isVideoOrImage(isVideo, PHOTO_REQUEST, isVideo ? 1 : 9);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // If the user chose never to be asked again, a dialog leading to the app's system settings
        // is shown; otherwise a denial simply leaves the picker unopened.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .build().show();
        }
    }

    /**
     * 相机权限处理--end
     */


    /**
     * 监听返回按键事件
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history and only closes the activity when there
        // is no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView_forum.canGoBack()) {
            webView_forum.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * activity 回调处理
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result answers both pending chooser callbacks with null and clears
        // them, so neither is left waiting.
        if (resultCode != Activity.RESULT_OK) {
            if (oldUploadMessage != null) {
                oldUploadMessage.onReceiveValue(null);
                oldUploadMessage = null;
            }
            if (newUploadMessage != null) {
                newUploadMessage.onReceiveValue(null);
                newUploadMessage = null;
            }
        }
        switch (requestCode) {
            case PHOTO_REQUEST:
                if (resultCode == RESULT_OK) {
                    // The picker returns the chosen file paths under the selectItems key.
                    List<String> selectItems = data.getStringArrayListExtra("selectItems");
                    if (oldUploadMessage != null) {
                        // The single-Uri callback accepts one file, so only the first selected
                        // path is passed on.
                        Uri result = Uri.fromFile(new File(selectItems.get(0)));
                        oldUploadMessage.onReceiveValue(result);
                        oldUploadMessage = null;

                    } else if (newUploadMessage != null) {
                        // Each selected path becomes a file Uri; for example, two chosen images
                        // yield an array of two Uris handed to the page in one call.
                        Uri[] uris = new Uri[selectItems.size()];
                        for (int i = 0; i < selectItems.size(); i++) {
                            uris[i] = Uri.fromFile(new File(selectItems.get(i)));
                        }
                        // An empty selection is answered with null so the callback is still
                        // resolved.
                        if (uris.length > 0) {
                            newUploadMessage.onReceiveValue(uris);
                        } else {
                            LogUtils.e("sourcePath empty or not exists.");
                            newUploadMessage.onReceiveValue(null);
                        }
                        newUploadMessage = null;
                    }
                }
                break;
        }
    }

    //第一个参数 ：是否选择视频 true 视频  false 图片     第二个参数 requestCode     第三个参数 最多可选择的数目
    private void isVideoOrImage(boolean isVideo, int requestCode, int max) {
        // Configures the shared ImagePicker for one media type at a time, with no camera button
        // and no restored earlier selection. It is then started for a result that arrives in
        // onActivityResult under requestCode.
        ImagePicker.getInstance()
                .setTitle(isVideo ? getString(R.string.forum_album) : getString(R.string.forum_video))//设置标题
                .showCamera(false)//设置是否显示拍照按钮
                .showImage(!isVideo)//设置是否显示图片
                .showVideo(isVideo)//设置是否显示视频
                .filterGif(false)//设置是否过滤gif图片
                .setMaxCount(max)//设置最大选择数目
                .setSingleType(true)//设置图片视频不能同时选择
                .setImagePaths(null)//保存上一次选择图片的状态，如果不需要可以忽略
                .setImageLoader(new GlideLoader(this))//设置自定义图片加载器
                .start(this, requestCode);//以requestCode启动选择界面
    }

}
