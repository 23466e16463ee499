package com.caldator.fryer.model;

import android.content.Context;

import com.ps.app.main.lib.bean.TokenBean;
import com.ps.app.main.lib.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

import java.util.Map;

/**
 * 烹饪记录页面接口请求: the device's data point log, through the Tuya cloud API.
 */
public class T31CookingNotesModel extends BaseModel {

    public T31CookingNotesModel(Context context) {
        super(context);
    }

    @Override
    protected void updateToken(TokenBean bean, Observable observable, Observer observer) {

    }

    @Override
    protected void updateTokenFail(String error) {

    }

    /**
     * params: devId, dpIds, offset, limit (and userId); the callback gets the log page as JSON.
     */
    public void getCookingRecord(Map<String, Object> params, ITuyaDataCallback<String> callback) {
        TuyaHomeSdk.getRequestInstance().requestWithApiName("tuya.m.smart.operate.all.log", "1.0", params, String.class, callback);
    }
}
