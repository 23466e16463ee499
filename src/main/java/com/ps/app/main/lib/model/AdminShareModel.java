/*
 * Wraps the Tuya device-share API for an administrator: listing the users a device is shared with
 * and revoking one user's access, with results delivered through the SDK callbacks passed in.
 */
package com.ps.app.main.lib.model;

import android.content.Context;

import com.ps.app.main.lib.bean.TokenBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

import java.util.List;

public class AdminShareModel extends BaseModel {
    public AdminShareModel(Context context) {
        super(context);
    }

    /**
     * Empty: the share calls here go straight to the SDK rather than through httpsAsk, so a token
     * result would simply be dropped.
     */
    @Override
    protected void updateToken(TokenBean bean, Observable observable, Observer observer) {

    }

    @Override
    protected void updateTokenFail(String error) {

    }

    public void getShareUser(String devId, ITuyaResultCallback<List<SharedUserInfoBean>> callback) {
        TuyaHomeSdk.getDeviceShareInstance().queryDevShareUserList(devId, callback);
    }

    public void removeShare(String devId, long userId, IResultCallback callback) {
        TuyaHomeSdk.getDeviceShareInstance().disableDevShare(devId, userId, callback);
    }
}
