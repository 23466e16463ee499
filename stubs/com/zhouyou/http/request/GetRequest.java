/*
 * Replaces com.zhouyou.http.request.GetRequest of EasyHttp (not served here): a GET on the configured
 * base URL, sent with okhttp on an RxJava io thread, retried as EasyHttp is set up, answered on the main
 * thread.
 */
package com.zhouyou.http.request;

import com.google.gson.Gson;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.exception.ApiException;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class GetRequest {
    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();

    public GetRequest(String url) {
        this.url = url;
    }

    public GetRequest params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public GetRequest headers(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public <T> Disposable execute(CallBack<T> callBack) {
        final EasyHttp http = EasyHttp.getInstance();
        final int[] attempt = {0};
        callBack.onStart();
        return Observable.fromCallable(this::send)
                .retryWhen(errors -> errors.flatMap(e -> {
                    if (attempt[0] < http.getRetryCount() && !(e instanceof ApiException)) {
                        long delay = http.getRetryDelay() + (long) attempt[0] * http.getRetryIncreaseDelay();
                        attempt[0]++;
                        return Observable.timer(delay, TimeUnit.MILLISECONDS);
                    }
                    return Observable.error(e);
                }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> {
                    callBack.onSuccess(parse(body, callBack.getType()));
                    callBack.onCompleted();
                }, e -> {
                    callBack.onError(ApiException.handleException(e));
                    callBack.onCompleted();
                });
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(String body, Type type) {
        return type == String.class ? (T) body : (T) new Gson().fromJson(body, type);
    }

    private String send() throws Exception {
        EasyHttp http = EasyHttp.getInstance();
        HttpUrl base = HttpUrl.parse(url);
        if (base == null) {
            HttpUrl root = HttpUrl.parse(http.getBaseUrl());
            base = root == null ? null : root.resolve(url);
        }
        if (base == null) {
            throw new ApiException("Bad url: " + url, ApiException.UNKNOWN);
        }
        HttpUrl.Builder urlBuilder = base.newBuilder();
        for (Map.Entry<String, String> p : params.entrySet()) {
            urlBuilder.addQueryParameter(p.getKey(), p.getValue());
        }
        Request.Builder request = new Request.Builder().url(urlBuilder.build()).get();
        for (Map.Entry<String, String> h : headers.entrySet()) {
            request.header(h.getKey(), h.getValue());
        }
        try (Response response = http.getOkHttpClient().newCall(request.build()).execute()) {
            String body = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                throw new ApiException(response.message(), response.code());
            }
            return body;
        }
    }
}
