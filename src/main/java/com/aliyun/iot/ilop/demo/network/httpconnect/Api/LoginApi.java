/*
 * Declares the account HTTP endpoints for Retrofit. Each method issues a GET to the relative path
 * held by the matching LoginApiManager constant, carrying a JSON payload as the "data" query
 * parameter and, for some calls, a "token" parameter. Each returns an rx Observable wrapping the
 * parsed HttpResponse. LoginApiManager builds the payloads and stores these Observables on
 * HttpRequest objects for later subscription.
 */
package com.aliyun.iot.ilop.demo.network.httpconnect.Api;

import com.aliyun.iot.ilop.demo.login.bean.LoginData;
import com.aliyun.iot.ilop.demo.network.httpconnect.HttpResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface LoginApi {

    /**
     * The login and registration calls type the response body as LoginData; the other calls return
     * a raw HttpResponse.
     */
    @GET(LoginApiManager.WX_LOGIN)
    Observable<HttpResponse<LoginData>> wxLogin(@Query("data") String data);

    @GET(LoginApiManager.REGISTER)
    Observable<HttpResponse<LoginData>> register(@Query("data") String data);

    @GET(LoginApiManager.REGISTER_BY_PHONE)
    Observable<HttpResponse<LoginData>> registerByPhone(@Query("data") String data);

    @GET(LoginApiManager.REGISTER_BY_EMAIL)
    Observable<HttpResponse<LoginData>> registerByEmail(@Query("data") String data);

    @GET(LoginApiManager.LOGIN)
    Observable<HttpResponse<LoginData>> login(@Query("data") String data);

    @GET(LoginApiManager.PHONE_VERIFICATION)
    Observable<HttpResponse> getVerficationCode(@Query("data") String data);

    /**
     * Uses the same path as the one-argument overload and adds the token query parameter;
     * getVerifyEmailCode is overloaded the same way.
     */
    @GET(LoginApiManager.PHONE_VERIFICATION)
    Observable<HttpResponse> getVerficationCode(@Query("token") String token, @Query("data") String data);

    @GET(LoginApiManager.VERIFY_EMAIL_CODE)
    Observable<HttpResponse> getVerifyEmailCode(@Query("data") String data);

    @GET(LoginApiManager.VERIFY_EMAIL_CODE)
    Observable<HttpResponse> getVerifyEmailCode(@Query("token") String token, @Query("data") String data);

    @GET(LoginApiManager.GET_USER_PASSWORD)
    Observable<HttpResponse> getUserPassword(@Query("token") String token, @Query("data") String data);

    @GET(LoginApiManager.CHECK_EMAIL_CODE)
    Observable<HttpResponse> checkSucurityCodeByEmail(@Query("data") String data);

    @GET(LoginApiManager.CHECK_PHONE_CODE)
    Observable<HttpResponse> checkSucurityCodeByPhone(@Query("data") String data);

    @GET(LoginApiManager.RESET_PWD_PHONE)
    Observable<HttpResponse> resetPwdByPhone(@Query("token") String token, @Query("data") String data);

    @GET(LoginApiManager.RESET_PWD_EMAIL)
    Observable<HttpResponse> resetPwdByEmail(@Query("token") String token, @Query("data") String data);

    /**
     * Takes no query parameters, so only the path is requested.
     */
    @GET(LoginApiManager.GET_PROTOCOL_URL)
    Observable<HttpResponse> getProtocolInfo();

    @GET(LoginApiManager.CANCEL_USER_INFO)
    Observable<HttpResponse> cancelUserInfo(@Query("token") String token, @Query("data") String data);

    @GET(LoginApiManager.SYNCHRONIZE_APP_INFO)
    Observable<HttpResponse> synchronizeAppInfo(@Query("token") String token, @Query("data") String data);

    @GET(LoginApiManager.GET_APP_CONFIG_INFO)
    Observable<HttpResponse> getAPPConfigInfo(@Query("token") String token, @Query("data") String data);
}
