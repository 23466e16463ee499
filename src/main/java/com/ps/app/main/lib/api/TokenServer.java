/*
 * Declares a Retrofit GET for a token, emitted as an RxJava Observable of Result<TokenBean>.
 */
package com.ps.app.main.lib.api;

import com.ps.app.main.lib.bean.TokenBean;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;

public interface TokenServer {
    @GET("/api/v1/user/token")
    Observable<Result<TokenBean>> getToken();
}
