/*
 * Runs asynchronous GETs of JSON on one shared OkHttp client and reports each result once through
 * a callback. The untyped httpsGet reads infoType and a data string from the top-level object and
 * calls back on OkHttp's thread. The typed httpsGet parses the whole body into a class and posts
 * its result to the main thread. Both report -1 for network failures, the HTTP code for non-2xx
 * answers, and -2 for bodies that fail to parse or parse to nothing.
 */
package com.caldator.robot.https;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Plain GETs of JSON from a full URL (files the robot cloud links to, OAuth callbacks).
 */
public class HttpsUtils {
    /**
     * Every call shares this client, so connections are pooled; connect and read each time out
     * after 30 s.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /** Answer of a robot data file: its "infoType" and its "data" as JSON text; on the network thread. */
    public interface HttpsCallback {
        void onSucces(int infoType, String data);

        void onError(int errorCode, String errMsg);
    }

    /** The answer parsed into a type; on the main thread. */
    public interface HttpsDataCallback<T> {
        void onSucces(T result);

        void onError(int code, String error);
    }

    public static void httpsGet(String url, HttpsCallback callback) {
        get(url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure has no HTTP status, so the code reported is -1.
                callback.onError(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the body on every exit, including the early returns.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        callback.onError(response.code(), response.message());
                        return;
                    }
                    JSONObject json;
                    try {
                        json = JSON.parseObject(body.string());
                    } catch (RuntimeException e) {
                        // Malformed JSON is reported as -2 with the parser's message, instead of
                        // throwing out of the callback.
                        callback.onError(-2, e.getMessage());
                        return;
                    }
                    if (json == null) {
                        callback.onError(-2, "Empty response");
                        return;
                    }
                    // getIntValue gives 0 when infoType is missing, and getString gives null when
                    // data is absent.
                    callback.onSucces(json.getIntValue("infoType"), json.getString("data"));
                }
            }
        });
    }

    public static <T> void httpsGet(String url, Class<T> type, HttpsDataCallback<T> callback) {
        // Bound to the main looper, so every callback posted below runs on the main thread.
        Handler main = new Handler(Looper.getMainLooper());
        get(url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(-1, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        // The code and message are read on the network thread and captured as
                        // plain values for the posted lambda.
                        int code = response.code();
                        String message = response.message();
                        main.post(() -> callback.onError(code, message));
                        return;
                    }
                    String text = body.string();
                    try {
                        // A parse error and a null result both end as code -2, so the caller gets
                        // exactly one callback.
                        T result = JSON.parseObject(text, type);
                        if (result == null) {
                            main.post(() -> callback.onError(-2, "Empty response"));
                            return;
                        }
                        main.post(() -> callback.onSucces(result));
                    } catch (RuntimeException e) {
                        main.post(() -> callback.onError(-2, e.getMessage()));
                    }
                }
            }
        });
    }

    private static void get(String url, okhttp3.Callback callback) {
        // enqueue returns at once; the callback runs later on OkHttp's dispatcher thread.
        client.newCall(new Request.Builder().url(url).get().build()).enqueue(callback);
    }
}
