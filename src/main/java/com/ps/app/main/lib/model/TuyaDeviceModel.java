/*
 * Hands out Tuya SDK objects for one device id: its device bean from the SDK data instance, a
 * control instance and an OTA instance, plus a call that removes a share this user received.
 */
package com.ps.app.main.lib.model;

import android.content.Context;

import com.ps.app.main.lib.bean.TokenBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.bean.DeviceBean;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

public class TuyaDeviceModel extends BaseModel {
    public TuyaDeviceModel(Context context) {
        super(context);
    }


    @Override
    protected void updateToken(TokenBean bean, Observable observable, Observer observer) {

    }

    @Override
    protected void updateTokenFail(String error) {

    }

    public DeviceBean initDevice(String devId) {
        return TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
    }

    public ITuyaDevice initTuyaDevice(String devId) {
        return TuyaHomeSdk.newDeviceInstance(devId);
    }

    /**
     * Unlike OtaManager, which uses the one-argument factory with only devId, this overload also
     * takes a type string and a product id string.
     */
    public ITuyaOta initITuyaOta(String type, String pid, String devId) {
        return TuyaHomeSdk.newOTAInstance(type, pid, devId);
    }

    public void removeReceivedDevShare(String devId, IResultCallback callback) {
        TuyaHomeSdk.getDeviceShareInstance().removeReceivedDevShare(devId, callback);
    }
}
