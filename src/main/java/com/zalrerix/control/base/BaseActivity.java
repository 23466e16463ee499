/*
 * Abstract base activity that hosts a shared frame for every screen: a hidden title bar, a content
 * container that subclasses fill through addContentLayout, an empty-view stub and a loading
 * dialog. onCreate runs the base view setup, then the base data setup, then the subclass hooks
 * initViews and initData, so those hooks can already use layoutInflater, retrofitUtil and
 * loadingDialog. HTTP requests go through sendRequestWithOptions, which may show the loading
 * dialog and subscribes a Subscriber that closes it and passes results to onResponse, onData or
 * onRequestError. Socket responses arrive over EventBus only between onStart and onStop, and
 * receiveSocketResponse filters them before onSocketResponse.
 */
package com.zalrerix.control.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.module.language.LanguageUtil;
import com.aliyun.iot.ilop.demo.network.httpconnect.HttpRequest;
import com.aliyun.iot.ilop.demo.network.httpconnect.HttpResponse;
import com.aliyun.iot.ilop.demo.network.httpconnect.RetrofitUtil;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketPackageManager;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketResponse;
import com.aliyun.iot.ilop.demo.util.ImmersionBarUtils;
import com.aliyun.iot.ilop.demo.util.Logout;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.widget.dialog.LoadingDialog;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.zalrerix.control.javabean.SweepArea;
import com.zalrerix.control.javabean.SweepExist;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

/**
 * Activity基类
 * <p>
 * 功能1、统一处理网络访问，默认发送网络请求时会显示进度对话框，结束后自动取消。提供方法sendRequest（请求）和
 * onResponse（响应）两个方法，子类只需要发送请求并处理响应即可。 功能2、BaseActivity提供标题栏，默认隐藏，调用相应的方法（setTitleText、
 * setTitleRes、setTitleBarColor）后会显示，子类无需再加入标题栏。 功能3、点击空页面时调用onEmptyClick方法，如需处理则重载该方法
 */
public abstract class BaseActivity extends FragmentActivity implements
        View.OnClickListener {

    /**
     * Fetched when the activity object is constructed, before onCreate runs.
     */
    protected MyApplication myApplication = MyApplication.getMyApplication();


    /************************************************************
     * 以下为Android中View相关 介于Activity和View之间，用的相对比较频繁的类，在此统一初始化
     ************************************************************/
    protected LayoutInflater layoutInflater;                  // 作用：加载布局文件(layout目录下的xml文件)
    /**
     * Assigned in initBaseData during onCreate and null before that; sendRequestWithOptions
     * depends on it.
     */
    protected RetrofitUtil retrofitUtil = null;
    protected ArrayList<SweepArea> sweepAreas;               // 扫地区域列表
    /***********************************************************/

    LoadingDialog loadingDialog;
    private Gson mGson;
    private long mPathIdInMap = 0;    //地图上画的路径id

    public void setPathIdInMap(long pathIdInMap) {
        mPathIdInMap = pathIdInMap;
    }

    private long mGetDataLen = 0;    //获取数据流
    private long mGetHisDataLen = 0;    //获取历史数据流

    public void setGetDataLen(long getDataLen) {
        mGetDataLen = getDataLen;
    }

    public void setGetHisDataLen(long getHisDataLen) {
        mGetHisDataLen = getHisDataLen;
    }

    /***********************************************************
     * 设计到标题栏的View
     ************************************************************/

    private FrameLayout mBaseContentFlayout;                  // 不同内容的布局

    private RelativeLayout mTitleBarRLayout;                  // 标题栏(默认隐藏)

    private ViewStub mEmptyViewStub;                          // 无数据时显示
    private ViewStub mShapeViewStub;                          // 遮罩层
    /***********************************************************/

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message sent to this handler is forwarded to onHandleMessage for subclasses,
            // and onDestroy clears what is still pending.
            onHandleMessage(msg);
        }
    };

    /**
     * Holds simple class names that are compared with getSimpleName in initBaseView. The list
     * belongs to this instance and is filled once per onCreate.
     */
    private List<String> exActivity = new ArrayList<>();//不设置沉浸式状态栏的Activity


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any layout is inflated, and onStart repeats it each time the activity
        // becomes visible.
        LanguageUtil.configLanguage(BaseActivity.this);
        initBaseView(savedInstanceState);
        initBaseData(savedInstanceState);
        // The subclass hooks run after the base views, inflater, dialog and retrofitUtil exist, so
        // they may call addContentLayout, setTitleText or sendRequest.
        initViews(savedInstanceState);
        initData(savedInstanceState);
        // Created after initViews and initData, so mGson is still null inside those hooks.
        mGson = new Gson();
    }

    /**
     * 初始化View
     *
     * @param savedInstanceState
     */
    private void initBaseView(Bundle savedInstanceState) {
        // Subclass content goes into flayout_base_content through addContentLayout. A later
        // setContentView would replace this layout, together with its title bar and stubs.
        setContentView(R.layout.activity_base);
        mTitleBarRLayout = (RelativeLayout) findViewById(R.id.rlayout_titlebar);
        mBaseContentFlayout = (FrameLayout) findViewById(R.id.flayout_base_content);
        mEmptyViewStub = (ViewStub) findViewById(R.id.viewStub_empty);
        mShapeViewStub = (ViewStub) findViewById(R.id.viewStub_shade);
        layoutInflater = getLayoutInflater();
        // 设置沉浸式
        exActivity.add("IPCameraActivity");
        exActivity.add("LdLoginActivity");
        exActivity.add("SweepRecordActivity");
        exActivity.add("FirmwareUpdataActivity");
        exActivity.add("AppUpdataActivity");
        // The runtime subclass's own simple name is compared, so a subclass of a listed activity
        // still gets the immersive bar unless its own name is listed.
        if (!exActivity.contains(getClass().getSimpleName()))
            ImmersionBarUtils.setImmersionBar(this);
        // One dialog per activity. The show and dismiss helpers check isShowing, so repeated calls
        // do not stack dialogs.
        loadingDialog = new LoadingDialog(this);
    }

    /**
     * 初始化Data
     *
     * @param savedInstanceState
     */
    private void initBaseData(Bundle savedInstanceState) {
        retrofitUtil = RetrofitUtil.getInstance();

    }

    /**
     * 添加内容布局到父容器
     *
     * @param viewResID
     */
    protected void addContentLayout(int viewResID) {
        // Inflating with a null parent ignores the root layout's own layout params, so the view is
        // sized by the MATCH_PARENT params passed to addView.
        View view = layoutInflater.inflate(viewResID, null);
        mBaseContentFlayout.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 公共弹框
     *
     * @param context
     * @param msg
     */
    public void toast(final Context context, final String msg) {
        // Posting through handler lets callers on background threads use this. The Handler was
        // created with the thread that constructed the activity, so the Toast runs there.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 加载TitleBar
     */
    private void initTitleBar() {
        // 没加载时加载
        if (mTitleBarRLayout.getVisibility() == View.GONE) {
            mTitleBarRLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_titlebar_back).setOnClickListener(this);
            findViewById(R.id.iv_titlebar_back).setOnClickListener(this);
        }
        // 已加载时不操作
    }

    /**
     * 设置标题栏的颜色
     *
     * @param id
     */
    protected void setTitleBarColor(int id) {
        initTitleBar();
        RelativeLayout mTitleBar = (RelativeLayout) findViewById(R.id.rlayout_titlebar);
        // id must be a color resource id, not a packed color value, because getColor resolves it
        // as a resource.
        mTitleBar.setBackgroundColor(getResources().getColor(id));
    }

    /**
     * 设置标题栏的文本
     *
     * @param titleText
     */
    protected void setTitleText(String titleText) {
        initTitleBar();
        TextView mTextView = (TextView) findViewById(R.id.tv_titlebar_title);
        mTextView.setText(titleText);// titlebar_title
    }

    /**
     * 设置标题栏的文本
     *
     * @param titleTextRes
     */
    protected void setTitleRes(int titleTextRes) {
        initTitleBar();
        TextView mTextView = (TextView) findViewById(R.id.tv_titlebar_title);
        mTextView.setText(titleTextRes);// titlebar_title
    }

    /**
     * 点击事件的回调
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // initTitleBar registers only the two back views. The right-button and empty-view ids
        // reach this method only if a subclass makes this activity their listener.
        int id = v.getId();
        if (id == R.id.tv_titlebar_back) {
            goBack();
        } else if (id == R.id.iv_titlebar_back) {
            goBack();
        } else if (id == R.id.tv_titlebar_rightbutton) {
            onRightButtonClick(v);
        } else if (id == R.id.iv_titlebar_rightbutton) {
            onRightButtonClick(v);
        } else if (id == R.id.tv_empty) {
            onEmptyClick(v);
        } else if (id == R.id.iv_empty) {
            onEmptyClick(v);
        }
    }

    /**
     * 点击返回按钮，默认finish，子类可重写该方法
     */
    protected void goBack() {
        // Also reached from the hardware back key through onKeyDown.
        finish();
    }

    /**
     * 右按钮点击时调用，默认为空实现
     */
    protected void onRightButtonClick(View v) {

    }

    /**
     * 控制生命周期
     */
    @Override
    protected void onStart() {
        super.onStart();
        // EventBus registration pairs with the unregister in onStop, so socket events are
        // delivered only while the activity is started and it is never registered twice. The
        // inherited @Subscribe method receiveSocketResponse is what allows registration.
        EventBus.getDefault().register(this);
        LanguageUtil.configLanguage(BaseActivity.this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 销毁时清除Handler消息、沉浸式状态栏和进度对话框
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending toasts and onHandleMessage messages so none of them run against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        ImmersionBarUtils.destroyImmersion(this);
        // Dismissing here prevents the dialog's window from outliving the activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 展示进度对话框
     */
    public void showLoadingProgress() {
        // The dialog can be cancelled both by the back key and by a touch outside it.
        showLoadingDialog(true, true);
    }

    /**
     * 展示进度对话框
     */
    protected void showLoadingDialog(boolean isCancelable,
                                     boolean isCanceledOnTouchOutside) {
        final boolean isCancel = isCancelable;
        final boolean isOutside = isCanceledOnTouchOutside;
        // runOnUiThread lets network callbacks on any thread call this, and the isShowing check
        // makes repeated calls harmless.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != loadingDialog && !loadingDialog.isShowing()) {
                    loadingDialog.setCancelable(isCancel);
                    loadingDialog.setCanceledOnTouchOutside(isOutside);
                    loadingDialog.show();
                }
            }
        });
    }

    /**
     * 展示进度对话框
     */
    protected void showLoadingDialogNow(final long delay) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != loadingDialog && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        });
    }

    /**
     * 消失进度对话框
     */
    public void dismissLoadingProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 默认展示空页面
     */
    private void initEmptyView() {
        mEmptyViewStub.setVisibility(View.VISIBLE);
    }

    /**
     * 点击空页面，默认为空实现
     */
    protected void onEmptyClick(View view) {

    }

    protected abstract void initViews(Bundle savedInstanceState);

    /**
     * Empty by default; it receives every message sent to handler.
     */
    protected void onHandleMessage(Message msg) {

    }

    protected abstract void initData(Bundle savedInstanceState);

    /*******************************************************************************************************************************/
    protected void sendRequest(HttpRequest request) {

        // Shows the loading dialog and allows error toasts for non-zero codes.
        sendRequestWithOptions(request, false, true);

    }

    /**
     * 发送请求同时可以控制是否显示进度条
     *
     * @param request
     * @param isMeiZhouOem
     */
    protected void sendRequestWithProgress(HttpRequest request,
                                           boolean isMeiZhouOem) {

        // The second argument is forwarded as noProgress. Passing true therefore suppresses the
        // loading dialog, while error toasts stay enabled.
        sendRequestWithOptions(request, isMeiZhouOem, true);

    }

    /**
     * 发送请求，可控制是否显示进度条和错误提示，所有网络请求使用这个
     *
     * @param request
     * @param noProgress
     * @param showToast
     */
    protected void sendRequestWithOptions(HttpRequest request,
                                          boolean noProgress, boolean showToast) {

        // When noProgress is true, the dialog is neither shown here nor dismissed by onNext or
        // onCompleted. onError and non-zero codes still dismiss any dialog that is showing.
        if (!noProgress) {
            showLoadingProgress();
        }

        // identify travels with the subscriber so each callback can say which request a result
        // belongs to.
        Subscriber subscriber = getSubscription(
                request.getIdentify(), noProgress, showToast);

        retrofitUtil.setObservable(request.getObservable(), subscriber);

    }

    /**
     * 获取返回结果
     *
     * @param identify
     * @param noProgress
     * @param showToast
     * @return
     */
    private <T> Subscriber getSubscription(final String identify,
                                           final boolean noProgress, final boolean showToast) {
        // Returned as a raw Subscriber so it can be handed over for any response type; T is only
        // the payload type.
        return new Subscriber<HttpResponse<T>>() {
            @Override
            public void onCompleted() {
                Logutils.e("getSubscription===onCompleted");
                if (!noProgress)
                    dismissLoadingProgress();
                // Releasing the subscription after the terminal event; the check avoids
                // unsubscribing twice.
                if (!isUnsubscribed()) {

                    unsubscribe();

                }
            }

            @Override
            public void onError(Throwable e) {
                Logutils.e("getSubscription===onError");


                // Dismissed regardless of noProgress, so a dialog shown by another request is
                // closed too.
                dismissLoadingProgress();

                WeakReference<String> ident = new WeakReference<>(identify);

                Log.v("onHttpResponse", ident.get() + " " + e.toString());

                // The subclass hook runs first. The generic network-failure toast follows whatever
                // showToast says.
                onRequestError(e, ident.get());
                ToastUtils.show(getString(R.string.network_connect_fail));
                if (!isUnsubscribed()) {

                    unsubscribe();

                }
            }

            @Override
            public void onNext(HttpResponse<T> httpResponse) {
                Logutils.e("getSubscription===onNext");
                if (!noProgress)
                    dismissLoadingProgress();
                // 接口返回
                if (httpResponse.getCode() != null) {
                    switch (httpResponse.getCode()) {
                        // On success, onResponse gets the whole envelope first and onData then
                        // gets only its data field, both tagged with identify.
                        case "0":
                            WeakReference<String> reference = new WeakReference<>(identify);
                            onResponse(httpResponse, reference.get());
                            onData(httpResponse.getData(), reference.get());
                            break;
                        case "10050":   // 退出到登录页
                            // Leaves through the activity that AppManager reports as current,
                            // which need not be this one. No subclass callback runs.
                            Logout.exit2Login(AppManager.getInstance().getCurrentActivity(), false);
                            break;

                        default:
                            // The dialog is dismissed here even when noProgress is true. The toast
                            // joins code and message, so code "1" with message "x" shows "1:x".
                            dismissLoadingProgress();
                            if (showToast) {
                                Toast.makeText(BaseActivity.this, httpResponse.getCode() + ":" + httpResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                            break;
                    }
                }
            }
        };

    }

    private <T> Subscriber getSubscriptionForList(final String identify,
                                                  final boolean noProgress, final boolean showToast) {
        return new Subscriber<HttpResponse<List<T>>>() {
            @Override
            public void onCompleted() {
                dismissLoadingProgress();
                if (!isUnsubscribed()) {

                    unsubscribe();

                }
            }

            @Override
            public void onError(Throwable e) {

                dismissLoadingProgress();
                WeakReference<String> ident = new WeakReference<>(identify);
                Log.v("onHttpResponse", ident.get() + " " + e.toString());
                onRequestError(e, ident.get());
                // 根据showToast决定是否显示错误信息
                if (showToast) {
                    Toast.makeText(BaseActivity.this, R.string.network_connect_fail, Toast.LENGTH_SHORT).show();
                }
                if (!isUnsubscribed()) {

                    unsubscribe();

                }
            }

            @Override
            public void onNext(HttpResponse<List<T>> httpResponse) {
                dismissLoadingProgress();
                // 接口返回
                if (httpResponse.getCode() != null) {
                    switch (httpResponse.getCode()) {
                        case "0":
                            WeakReference<String> reference = new WeakReference<>(identify);
                            Log.v("onHttpResponse", reference.get() + " " + httpResponse.toString());
                            onResponse(httpResponse, reference.get());
                            onData(httpResponse.getData(), reference.get());
                            break;
                        case "10050":   // 退出到登录页
                            Logout.exit2Login(AppManager.getInstance().getCurrentActivity(), false);
                            break;

                        default:
                            if (showToast) {
                                Toast.makeText(BaseActivity.this, httpResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                }
            }
        };

    }

    /**
     * 接收到服务器数据，所有socket使用这个
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSocketResponse(SocketResponse response) {
        Logutils.sysout("--receiveSocketResponse---" + response.getInfoType());

        // Dispatches on the numeric info type. Only the listed cases get special handling, and
        // every other type goes straight to onSocketResponse.
        switch (response.getInfoType()) {
            case 10001:
                // For 10001, only messages E03000 and E03001 act, sending the user to login.
                // Responses of this type never reach onSocketResponse, whatever their message.
                switch (response.getMessage()) {
                    case "E03000":
                    case "E03001":
                        Logout.exit2Login(new WeakReference<Context>(BaseActivity.this).get(), false);
                        break;
                }
                break;
            case 20001:
            case 20002:
            case 21002:
            case 21004:
            case 21008:
            case 21011:

                // These types mark the user data online before the subclass sees the response.
                MyApplication.getMyApplication().getUserData().setOnline(true);


                onSocketResponse(response);
                break;
            case 21006:
                // The payload is parsed into SweepExist without decryption. Type 1 marks the user
                // online, and any other type marks them offline.
                SweepExist sweepExist = SocketPackageManager.responseDataToObjectNoDesEncrypt(response.getData(), SweepExist.class);

                // If parsing yields null, the online flag stays unchanged and onSocketResponse is
                // not called.
                if (sweepExist != null) {
                    if (sweepExist.getType() == 1) {
                        MyApplication.getMyApplication().getUserData().setOnline(true);

                    } else if (sweepExist.getType() == 0) {
                        MyApplication.getMyApplication().getUserData().setOnline(false);

                    } else {
                        MyApplication.getMyApplication().getUserData().setOnline(false);
                    }
                    onSocketResponse(response);
                }

                break;
            default:
                onSocketResponse(response);
                break;
        }

    }


    /**
     * socket接口返回，默认为空实现
     *
     * @param response
     */
    public void onSocketResponse(SocketResponse response) {
    }


    /**
     * 接口返回，默认为空实现
     *
     * @param httpResponse
     */
    protected void onResponse(HttpResponse httpResponse, String identify) {

    }

    /**
     * Receives only the data field of a successful response, after onResponse. identify is the
     * only hint of which request the data came from, and so of its type.
     */
    protected <T> void onData(T data, String identify) {

    }

    /**
     * onError，请求错误，默认为空实现
     */
    protected void onRequestError(Throwable throwable, String identify) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key skips super.onKeyDown, so goBack alone decides what happens. A subclass
        // that overrides goBack can keep the activity open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return false;
        } else{
            return super.onKeyDown(keyCode, event);
        }
    }

}
