/*
 * Sends one share request per call to the Tuya share service and relays its answer to the listener
 * set beforehand.
 */
package com.zalrerix.control.device.share.sharepackage.presenter;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.sdk.api.ITuyaResultCallback;
import com.zalrerix.control.device.share.sharepackage.shareinterface.ShareInterface;

import java.util.Collections;

/** Shares a robot with another account through the Tuya home SDK. */
public class SharePresenter {
    private ShareInterface.ShareListener mListener;

    public void setShareListener(ShareInterface.ShareListener listener) {
        mListener = listener;
    }

    /**
     * The device id goes in as a one-element list, so each call shares a single robot; without a
     * listener the answer is dropped.
     */
    public void shareDevice(long homeId, String countryCode, String account, String devId) {
        TuyaHomeSdk.getDeviceShareInstance().addShareWithHomeId(homeId, countryCode, account,
                Collections.singletonList(devId), new ITuyaResultCallback<SharedUserInfoBean>() {
                    @Override
                    public void onSuccess(SharedUserInfoBean bean) {
                        // The single shared user is wrapped in a list to fit
                        // ShareListener.onSuccess.
                        if (mListener != null) mListener.onSuccess(Collections.singletonList(bean));
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (mListener != null) mListener.onError(code, error);
                    }
                });
    }
}
