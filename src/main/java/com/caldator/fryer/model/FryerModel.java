/*
 * Base network model for the fryer screens. Its constructor builds a request interceptor that adds
 * fixed os and lang headers, sets up Retrofit against ApiUrl.BASE_URL through the inherited
 * initRetrofit, and then stores the resulting FryerServer proxy for subclasses to call. A failed
 * token refresh is shown to the user as a short toast.
 */
package com.caldator.fryer.model;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.fryer.FryerOpen;
import com.ps.app.main.lib.api.ApiUrl;
import com.ps.app.main.lib.bean.TokenBean;
import com.ps.app.main.lib.model.BaseModel;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

import okhttp3.Interceptor;
import okhttp3.Request;

public class FryerModel extends BaseModel {

    /**
     * Retrofit proxy created at the end of the constructor. Subclasses build their request
     * observables from it, so it can only be used after super(context) has returned.
     */
    protected FryerServer fryerServer;

    public FryerModel(Context context) {
        super(context);
        //设置头部信息
        Interceptor interceptor = chain -> {
            Request.Builder builder = chain.request().newBuilder();
            //添加公用的header参数
            builder.addHeader("os", "1");
            // FryerOpen.LANGUAGE is read each time a request passes through the interceptor, not
            // when the model is built, so a language change applies to every later request.
            builder.addHeader("lang", FryerOpen.LANGUAGE);
            Request request = builder.build();
            return chain.proceed(request);
        };
        LogUtils.i("ApiUrl = " + ApiUrl.BASE_URL);
        initRetrofit(ApiUrl.BASE_URL, interceptor);
        // Must follow initRetrofit, because retrofitManager is what initRetrofit prepares with the
        // base URL and the header interceptor.
        fryerServer = retrofitManager.getCommonService(FryerServer.class);
    }

    /**
     * Shows the failure message s as a short toast; no other recovery happens in this model.
     */
    @Override
    protected void updateTokenFail(String s) {
        //token刷新失败的处理
        ToastUtils.showShort(s);
    }

    @Override
    protected void updateToken(TokenBean tokenBean, Observable observable, Observer observer) {
        //这里可以刷新token

    }
}
