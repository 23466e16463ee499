package com.aliyun.iot.ilop.demo.network.httpconnect.Api;

import com.aliyun.iot.ilop.demo.network.httpconnect.HttpResponse;

import retrofit2.http.GET;
import rx.Observable;

/** The handle guides of the Ld server; each answer's data is a JSON array as text. */
public interface GuideApi {
    @GET(GuideApiManager.GET_GENERAL_GUIDE)
    Observable<HttpResponse> getGeneralGuide();

    @GET(GuideApiManager.GET_PRODUCT_GUIDE)
    Observable<HttpResponse> getProductGuide();

    @GET(GuideApiManager.GET_PRODUCT_LIST)
    Observable<HttpResponse> getProductList();
}
