/*
 * Requests for the my-cookbook screen. getMyBookList pages through the user's custom cookbooks
 * using page and size query values, and deleteMyBookList posts a removal body. Both take the user
 * from FryerOpen.USER_ID instead of from the caller.
 */
package com.caldator.fryer.model;

import android.content.Context;

import com.caldator.fryer.FryerOpen;
import com.caldator.fryer.bean.MyBookBean;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.Result;

import io.reactivex.rxjava3.core.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的烹饪页面接口请求
 */
public class T31MyCookbookModel extends FryerModel {


    public T31MyCookbookModel(Context context) {
        super(context);
    }


    /**
     * 获取我的烹饪列表
     */
    public void getMyBookList(int page, int size, ApiObserver<MyBookBean> apiObserver) {
        Observable<Result<MyBookBean>> observable = fryerServer.getCustomList(page,size,FryerOpen.USER_ID);
        subscribeAsk(observable, apiObserver);
    }


    /**
     * 删除手册
     */
    public void deleteMyBookList(long operationId, ApiObserver<Result> apiObserver) {
        Map<String, Object> params = new HashMap<>(7);
        params.put("userId", FryerOpen.USER_ID);
        // The cookbook to remove is sent under the key operationId, not id as in the update
        // request. Keep this key name when changing the body.
        params.put("operationId", operationId);
        Observable<Result> observable = fryerServer.deleteMyBook(params);
        subscribeAsk(observable, apiObserver);
    }


}
