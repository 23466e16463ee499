/*
 * Requests for the favorites screen. getMyFavorite fetches favorites for whatever user id the
 * caller passes. deleteFavorite removes one favorite by posting to the setFavorite endpoint with
 * status false and the stored FryerOpen.USER_ID.
 */
package com.caldator.fryer.model;

import android.content.Context;

import com.caldator.fryer.FryerOpen;
import com.caldator.fryer.bean.BookBean;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.Result;

import io.reactivex.rxjava3.core.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的收藏页面接口请求
 */
public class T31MyCollectionModel extends FryerModel {


    public T31MyCollectionModel(Context context) {
        super(context);
    }

    /**
     * 获取我的收藏列表
     */
    public void getMyFavorite(String userId, ApiObserver<BookBean> apiObserver) {
        Observable<Result<BookBean>> observable = fryerServer.getMyFavorite(userId);
        subscribeAsk(observable, apiObserver);
    }


    /**
     * 取消收藏状态
     */
    public void deleteFavorite(long cookbookId,ApiObserver<Result> apiObserver) {
        Map<String, Object> params = new HashMap<>(3);
        params.put("userId",FryerOpen.USER_ID);
        params.put("cookbookId", cookbookId);
        // The hard-coded false makes this call remove only. The body has the same shape as the
        // setFavorite calls in the details and smart cookbook models.
        params.put("status", false);
        Observable<Result> observable = fryerServer.setFavorite(params);
        subscribeAsk(observable, apiObserver);

    }
}
