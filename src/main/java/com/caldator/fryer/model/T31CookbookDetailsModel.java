/*
 * Favorite toggle for the cookbook details screen. It builds a three-entry body from the stored
 * FryerOpen.USER_ID, the cookbook id and the requested status, then passes the setFavorite
 * observable and the caller's observer to subscribeAsk.
 */
package com.caldator.fryer.model;

import android.content.Context;

import com.caldator.fryer.FryerOpen;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.Result;

import io.reactivex.rxjava3.core.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * 手册详情页面接口请求
 */
public class T31CookbookDetailsModel extends FryerModel {

    public T31CookbookDetailsModel(Context context) {
        super(context);
    }

    /**
     * 设置收藏状态
     */
    public void setFavorite(long cookbookId, boolean status, ApiObserver<Result> apiObserver) {
        Map<String, Object> params = new HashMap<>(3);
        params.put("userId",FryerOpen.USER_ID);
        params.put("cookbookId", cookbookId);
        // T31MyCollectionModel.deleteFavorite sends this same body with status fixed to false.
        params.put("status", status);
        Observable<Result> observable = fryerServer.setFavorite(params);
        subscribeAsk(observable, apiObserver);

    }
}
