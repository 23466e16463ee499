package com.aliyun.iot.ilop.demo.network.httpconnect;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Retrofit client of the Ld account/data server. Its address is the setting "caldator.cloud.url"
 * (path /ld/); the login token is kept here for the calls that send it.
 */
public class RetrofitUtil {
    public static final String URL_PROPERTY = "caldator.cloud.url";
    private static RetrofitUtil instance;

    private final Retrofit retrofit;
    private String token;

    private RetrofitUtil() {
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty(URL_PROPERTY, "http://localhost") + "/ld/")
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public static synchronized RetrofitUtil getInstance() {
        if (instance == null) {
            instance = new RetrofitUtil();
        }
        return instance;
    }

    /** Drops the client, so the next getInstance reads the address setting again. */
    public static synchronized void reset() {
        instance = null;
    }

    public <T> T getRetrofitApi(Class<T> api) {
        return retrofit.create(api);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** Runs the call off the main thread and hands the answer to the subscriber on the main thread. */
    @SuppressWarnings("unchecked")
    public void setObservable(Observable observable, Subscriber subscriber) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
