/*
 * Keeps one cached Retrofit REST service for the app server and rebuilds it only when the server
 * address changes. getServerUrl reads the system property on every call, so a new address takes
 * effect on the next remoteService call, which compares it with the address the cache was built
 * for.
 */
package com.caldator.robot.https;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app server's REST client. Its address is the system property "caldator.cloud.url" when set,
 * else {@link #BASE_URL}.
 */
public class RetrofitManager {
    public static final String BASE_URL = "https://mall.robot-vendor.example/";
    /**
     * The value is in seconds and applies to connect, read and write alike.
     */
    private static final int TIMEOUT = 30;

    private static RemoteService remoteService;
    private static String remoteServiceUrl;

    /** The server's base URL, ending in "/". */
    public static String getServerUrl() {
        String url = System.getProperty("caldator.cloud.url", BASE_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    /** The REST service of the current server address (built again when the address changes). */
    public static synchronized RemoteService remoteService(Context context) {
        String url = getServerUrl();
        if (remoteService == null || !url.equals(remoteServiceUrl)) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // BASIC logs each request line and the response code and size, but not headers or
            // bodies.
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .addInterceptor(logging)
                    .build();
            remoteService = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(RemoteService.class);
            // Stored after the build, so a later call with the same address returns the cached
            // service.
            remoteServiceUrl = url;
        }
        return remoteService;
    }
}
