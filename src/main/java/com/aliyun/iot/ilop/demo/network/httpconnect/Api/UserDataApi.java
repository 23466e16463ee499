/*
 * Retrofit declarations of the user-data calls, whose paths are the constants of
 * UserDataApiManager, which builds every argument. Four are GETs with a token and a JSON text in
 * the query; the avatar upload is a multipart POST.
 */
package com.aliyun.iot.ilop.demo.network.httpconnect.Api;

import com.aliyun.iot.ilop.demo.network.httpconnect.HttpResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import rx.Observable;

public interface UserDataApi {

    @GET(UserDataApiManager.FORGET_PASSWORD)
    Observable<HttpResponse> forgetPassword(@Query("token") String token, @Query("data") String data);

    @GET(UserDataApiManager.EDIT_USER_INFO)
    Observable<HttpResponse> editUserInfo(@Query("token") String token, @Query("data") String data);

    @GET(UserDataApiManager.EDIT_USER_EMAIL)
    Observable<HttpResponse> editUserEmail(@Query("token") String token, @Query("data") String data);

    @GET(UserDataApiManager.ADD_FEEDBACK)
    Observable<HttpResponse> addFeedback(@Query("token") String token, @Query("data") String data);

    /**
     * The token stays in the query, while the user id and the picture travel as form parts. The
     * answer's data is a string.
     */
    @Multipart
    @POST(UserDataApiManager.UPLOAD_AVATAR_FILE)
    Observable<HttpResponse<String>> uploadAvatarFile(@Query("token") String token, @Part("userId") RequestBody userId,
                                                     @Part MultipartBody.Part file);
}
