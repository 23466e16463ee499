/*
 * Base for models that run Retrofit requests as RxJava observables, bound to an activity lifecycle
 * and delivered on the Android main thread. Callers set the base URL with initRetrofit and the
 * lifecycle with injectLifecycle before making requests. httpsAsk can fetch a token first and then
 * hand the pending request to the subclass through updateToken or updateTokenFail.
 */
package com.ps.app.main.lib.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.api.RetrofitManager;
import com.ps.app.main.lib.api.TokenServer;
import com.ps.app.main.lib.bean.TokenBean;
import com.trello.rxlifecycle4.LifecycleProvider;
import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.Interceptor;

public abstract class BaseModel {
    protected RetrofitManager retrofitManager;
    protected Context mContext;
    private LifecycleProvider<ActivityEvent> lifecycle;


    /**
     * 请求baseUrl
     *
     * @param apiUrl
     */
    public void initRetrofit(String apiUrl, Interceptor interceptor) {
        // Replaces any earlier manager; it must run before httpsAsk takes its token path, because
        // that path reads retrofitManager.
        retrofitManager = RetrofitManager.getInstance(apiUrl, interceptor);
    }

    public BaseModel(Context context) {
        mContext = context;
    }

    public void injectLifecycle(LifecycleProvider<ActivityEvent> lifecycle) {
        this.lifecycle = lifecycle;
    }

    public LifecycleProvider getLifecycle() {
        return lifecycle;
    }

    public Context getContext() {
        return mContext;
    }

    protected abstract void updateToken(TokenBean bean, Observable observable, Observer observer);

    protected abstract void updateTokenFail(String error);

    protected void httpsAsk(boolean showLoading, Observable observable, Observer observer) {
        // With true, the given request is not subscribed here: a token is fetched first, and the
        // request and observer are passed to updateToken, so the subclass decides whether and how
        // to run them.
        if (showLoading){
            Observable tokenObserver = retrofitManager.getCommonService(TokenServer.class).getToken();
            ApiObserver<TokenBean> apiObserver = new ApiObserver<>(mContext, new ApiResultListener<TokenBean>() {
                @Override
                public void onFinish() {

                }

                @Override
                public void onSuccess(int code, String msg, TokenBean data) {
                    LogUtils.i(JSON.toJSONString(data));
                    updateToken(data, observable, observer);
                }

                @Override
                public void onError(int code, String msg) {
                    // On token failure only the message reaches the subclass; the original request
                    // is not subscribed on this path.
                    updateTokenFail(msg);
                }
            });
            subscribeAsk(tokenObserver, apiObserver);
        }else {
            subscribeAsk(observable, observer);
        }
    }

    public void subscribeAsk(Observable observable, Observer observer) {
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycle.bindToLifecycle())
                .subscribe(observer);
    }

    public void destory() {

    }
}
