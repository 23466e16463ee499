/*
 * Keeps a single Retrofit instance, built on OkHttp with 30-second timeouts, Gson conversion and
 * RxJava 3 call adapters, and creates service proxies from it. Both getInstance overloads build it
 * on first use, and updateRetrofit always replaces it. An optional interceptor is added before a
 * body-level logging interceptor. Because of that order, the log shows each request after the
 * custom interceptor has changed it. init only stores the application Context in mContext.
 */
package com.ps.app.main.lib.api;

import android.app.Application;
import android.content.Context;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {
    /**
     * In seconds. The same value is used for connect, read and write.
     */
    private static final int TIMEOUT = 30;

    /**
     * Each instance has its own builder, and the constructor configures it once.
     */
    private OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
    private Retrofit mRetrofit;

    public static Context mContext;
    public static RetrofitManager retrofitManager;

    private RetrofitManager(String baseUrl,Interceptor interceptor) {
        OkHttpClient.Builder commonBuilder = okHttpBuilder.connectTimeout(TIMEOUT, TimeUnit.SECONDS);
        commonBuilder.readTimeout(TIMEOUT, TimeUnit.SECONDS);
        commonBuilder.writeTimeout(TIMEOUT, TimeUnit.SECONDS);
        //添加API 日志拦截器
        HttpLoggingInterceptor mLoggingInterceptor = new HttpLoggingInterceptor();
        // BODY logs headers and full bodies of every request and response.
        mLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        if(interceptor != null){
            // Added before the logger, so OkHttp runs it first on the way out and the log reflects
            // its changes.
            okHttpBuilder.addInterceptor(interceptor);
        }
        okHttpBuilder.addInterceptor(mLoggingInterceptor);
        OkHttpClient okHttpClient = okHttpBuilder.build();
        //创建Retrofit
        mRetrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static void init(Application application) {
        mContext = application;
    }

    /**
     * 获取instance实例
     */
    public static RetrofitManager getInstance(String baseUrl) {
        if (retrofitManager == null) {
            synchronized (RetrofitManager.class) {
                if (retrofitManager == null) {
                    // After the first creation, later calls return the existing instance whatever
                    // baseUrl they pass.
                    retrofitManager = new RetrofitManager(baseUrl,null);
                }
            }
        }
        return retrofitManager;
    }

    public static RetrofitManager getInstance(String baseUrl,Interceptor interceptor) {
        // The interceptor takes effect only if this call creates the instance. If an instance
        // already exists, it is ignored.
        if (retrofitManager == null) {
            synchronized (RetrofitManager.class) {
                if (retrofitManager == null) {
                    retrofitManager = new RetrofitManager(baseUrl,interceptor);
                }
            }
        }
        return retrofitManager;
    }

    public static RetrofitManager updateRetrofit(String baseUrl, Interceptor interceptor){
        // Replaces the shared instance without any check. Service proxies already created from the
        // old instance keep using its client and base URL.
        retrofitManager = new RetrofitManager(baseUrl, interceptor);
        return retrofitManager;
    }

    public <T> T getCommonService(final Class<T> service) {
        // Each call creates a new proxy for the given interface, such as TokenServer, bound to
        // this instance's client and base URL.
        return mRetrofit.create(service);
    }

    /**
     * 创建ssl工厂
     */
    private static SSLSocketFactory createSSLSocketFactory() {
        // If any step in the try block throws, the catch discards the exception and the method
        // returns null.
        SSLSocketFactory sSLSocketFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // default trust managers: certificates are validated
            sc.init(null, null, new SecureRandom());
            sSLSocketFactory = sc.getSocketFactory();
        } catch (Exception ignored) {
        }
        return sSLSocketFactory;
    }

    private void ignoreSecurityCertificate(OkHttpClient.Builder httpClientBuilder) {
        TrustManagerFactory trustManagerFactory = null;
        try {
            trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            trustManagerFactory.init((KeyStore) null);
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        // Exactly one X509TrustManager is required. Any other set of default trust managers ends
        // in IllegalStateException.
        if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
            throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
        }
        X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
        // Installs the TLS socket factory together with the platform's default X509 trust manager
        // on the given builder.
        httpClientBuilder.sslSocketFactory(createSSLSocketFactory(), trustManager);
    }
}
