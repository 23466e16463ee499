/*
 * Retrofit declarations of the three map calls. Each is a GET whose path is a MapApiManager
 * constant, resolved against the client's base URL, and each sends the login token and a JSON text
 * in the query.
 */
package com.aliyun.iot.ilop.demo.network.httpconnect.Api;

import com.aliyun.iot.ilop.demo.network.httpconnect.HttpResponse;
import com.zalrerix.control.javabean.SweepRecord;

import java.util.ArrayList;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/** The robot's saved maps on the Ld server. */
public interface MapApi {
    /**
     * The answer's data is parsed by Gson into the list of saved maps.
     */
    @GET(MapApiManager.GET_MAP_LIST)
    Observable<HttpResponse<ArrayList<SweepRecord>>> getMapList(@Query("token") String token, @Query("data") String data);

    @GET(MapApiManager.USE_MAP)
    Observable<HttpResponse> useMap(@Query("token") String token, @Query("data") String data);

    @GET(MapApiManager.DELETE_MAP)
    Observable<HttpResponse> deleteMap(@Query("token") String token, @Query("data") String data);
}
