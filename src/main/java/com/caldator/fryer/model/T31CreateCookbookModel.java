/*
 * Requests for the create-cookbook screen. uploadImage posts a multipart image and yields an
 * ImageBean. createBook and modifyBook send the cookbook's name, picture, description, both
 * temperatures and time as a map body, and modifyBook differs only by the extra id key and the
 * update endpoint. The user id always comes from FryerOpen.USER_ID rather than from the caller.
 */
package com.caldator.fryer.model;

import android.content.Context;

import com.caldator.fryer.FryerOpen;
import com.caldator.fryer.bean.ImageBean;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.Result;

import io.reactivex.rxjava3.core.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 新建手册页面接口请求
 */
public class T31CreateCookbookModel extends FryerModel {


    public T31CreateCookbookModel(Context context) {
        super(context);
    }

    /**
     * 上传图片
     */
    public void uploadImage(RequestBody parts, MultipartBody.Part body, ApiObserver<ImageBean> apiObserver) {
        // Both parts are forwarded unchanged, so the caller builds the description body and the
        // file part.
        Observable<Result<ImageBean>> observable = fryerServer.uploadFile(parts,body);
        subscribeAsk(observable, apiObserver);
    }

    /**
     *创建手册
     */
    public void createBook(String name,String pic,String description,int temperatureC,int temperatureF,int time, ApiObserver<Result> apiObserver) {
        Map<String, Object> params = new HashMap<>(7);
        params.put("userId", FryerOpen.USER_ID);
        params.put("name", name);
        params.put("pic", pic);
        params.put("description", description);
        // Celsius and Fahrenheit are sent side by side and nothing here converts one into the
        // other, so the caller must supply both values.
        params.put("temperatureC", temperatureC);
        params.put("temperatureF", temperatureF);
        params.put("time", time);
        Observable<Result> observable = fryerServer.createMyBook(params);
        subscribeAsk(observable, apiObserver);
    }


    /*
     * api/v1/cookbook/custom/update
     */
    public void modifyBook(long id, String name,String pic,String description,int temperatureC,int temperatureF,int time,  ApiObserver<Result> apiObserver) {
        Map<String, Object> params = new HashMap<>(7);
        // id is the only key that createBook lacks; it tells the update endpoint which cookbook to
        // change.
        params.put("id", id);
        params.put("userId", FryerOpen.USER_ID);
        params.put("name", name);
        params.put("pic", pic);
        params.put("description", description);
        params.put("temperatureC", temperatureC);
        params.put("temperatureF", temperatureF);
        params.put("time", time);
        Observable<Result> observable = fryerServer.modifyMyBook(params);
        subscribeAsk(observable, apiObserver);
    }
}
