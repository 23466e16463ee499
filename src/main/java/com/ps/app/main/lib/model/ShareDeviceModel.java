/*
 * Groups the Tuya SDK calls used to share devices from a home: sharing a list of devices with an
 * account, and listing or adding home members. Each method forwards its arguments unchanged and
 * reports through the callback. The token hooks are empty because nothing here goes through
 * httpsAsk.
 */
package com.ps.app.main.lib.model;

import android.content.Context;

import com.ps.app.main.lib.bean.TokenBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.MemberWrapperBean;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

import java.util.List;

public class ShareDeviceModel extends BaseModel {
    public ShareDeviceModel(Context context) {
        super(context);
    }

    @Override
    protected void updateToken(TokenBean bean, Observable observable, Observer observer) {

    }

    @Override
    protected void updateTokenFail(String error) {

    }

    /**
     * The accountType string and account are handed to the SDK as given; on success the result
     * callback receives the shared user's info.
     */
    public void addShared(long homeId, String accountType, String account, List<String> devIds,
                          ITuyaResultCallback<SharedUserInfoBean> resultCallback) {
        TuyaHomeSdk.getDeviceShareInstance().addShareWithHomeId(homeId, accountType, account, devIds, resultCallback);
    }

    public void queryMemberList(long homeId, ITuyaGetMemberListCallback callback) {
        TuyaHomeSdk.getMemberInstance().queryMemberList(homeId, callback);
    }

    public void addMember(MemberWrapperBean memberWrapperBean, ITuyaDataCallback<MemberBean> dataCallback) {
        TuyaHomeSdk.getMemberInstance().addMember(memberWrapperBean, dataCallback);
    }
}
