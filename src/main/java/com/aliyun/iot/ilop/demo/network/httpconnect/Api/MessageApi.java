/*
 * Retrofit declarations of the message-center calls: two GETs on fixed paths that both send the
 * login token in the query.
 */
package com.aliyun.iot.ilop.demo.network.httpconnect.Api;

import com.aliyun.iot.ilop.demo.main.messagepackage.presenter.MessagePresenter;
import com.aliyun.iot.ilop.demo.network.httpconnect.HttpResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/** The message center of the Ld server. */
public interface MessageApi {
    /**
     * pageNo picks the page; Gson parses the answer's data into MessagePresenter.MessageData.
     */
    @GET("getMessageList")
    Observable<HttpResponse<MessagePresenter.MessageData>> getMessageList(@Query("token") String token, @Query("pageNo") int pageNo);

    @GET("deleteMessage")
    Observable<HttpResponse> deleteMessage(@Query("token") String token, @Query("messageId") String messageId);
}
