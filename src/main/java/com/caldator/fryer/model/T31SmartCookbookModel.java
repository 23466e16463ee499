/*
 * Requests for the smart cooking screen: the category list, a paged cookbook list filtered by
 * category, and favorite toggling. getBookList forwards the userId argument it is given, while
 * setFavorite always uses FryerOpen.USER_ID.
 */
package com.caldator.fryer.model;

import android.content.Context;

import com.caldator.fryer.FryerOpen;
import com.caldator.fryer.bean.BookBean;
import com.caldator.fryer.bean.CategoryBean;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.Result;

import io.reactivex.rxjava3.core.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 智能烹饪页面接口请求
 */
public class T31SmartCookbookModel extends FryerModel {


    public T31SmartCookbookModel(Context context) {
        super(context);
    }

    /**
     * 获取分类列表
     */
    public void getCategory(ApiObserver<List<CategoryBean>> apiObserver) {
        Observable<Result<List<CategoryBean>>> observable = fryerServer.getCategory();
        subscribeAsk(observable, apiObserver);
    }

    /**
     * 获取手册列表
     */
    public void getBookList(int page, int size,long categoryId,String userId,ApiObserver<BookBean> apiObserver) {
        // page, size and categoryId go straight into the query string, with no defaults or range
        // checks.
        Observable<Result<BookBean>> observable = fryerServer.getBookList(page,size,categoryId,userId);
        subscribeAsk(observable, apiObserver);

    }

    /**
     * 设置收藏状态
     */
    public void setFavorite(long cookbookId, boolean status, ApiObserver<Result> apiObserver) {
        Map<String, Object> params = new HashMap<>(3);
        params.put("userId",FryerOpen.USER_ID);
        params.put("cookbookId", cookbookId);
        // This body matches T31CookbookDetailsModel.setFavorite and
        // T31MyCollectionModel.deleteFavorite, so a change to the favorite request has to be made
        // in all three.
        params.put("status", status);
        Observable<Result> observable = fryerServer.setFavorite(params);
        subscribeAsk(observable, apiObserver);

    }
}
