/*
 * getTuyaDevice stores devId and the ITuyaDevice, then shows the device's details. Renaming and
 * removal go through that ITuyaDevice, while dropping a share uses only devId, so getTuyaDevice
 * must run before any of them. Each callback reaches the view only while it is attached.
 */
package com.caldator.robot.presenter;

import android.content.Context;

import com.caldator.robot.util.TuyaUtils;
import com.caldator.robot.view.uiview.HumidifierSettingView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Presenter of the humidifier settings: shows the device, renames it, unbinds it or drops the
 * share of it, through the Tuya device.
 */
public class HumidifierSettingPresenter extends BasePresenter<HumidifierSettingView> {

    private String devId;
    /**
     * Set only by getTuyaDevice; alterName and removeDevice call it directly.
     */
    private ITuyaDevice mDevice;

    /** The account token and name are not needed by the Tuya calls. */
    public HumidifierSettingPresenter(String token, String userName, Context context, HumidifierSettingView mvpView) {
        super(context, mvpView);
    }

    public void getTuyaDevice(String devId) {
        this.devId = devId;
        mDevice = TuyaUtils.getTuyaDevice(devId);
        DeviceBean deviceBean = TuyaUtils.getDevice(devId);
        if (mvpView != null) {
            // The DeviceBean is passed on exactly as TuyaUtils returns it, with no null check.
            mvpView.reultRobotInfo(deviceBean);
        }
    }

    public void alterName(String name) {
        mDevice.renameDevice(name, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // The SDK's error code and text are dropped here, while removeShare passes the
                // error text on to the view.
                if (mvpView != null) {
                    mvpView.alterNameFailure();
                }
            }

            @Override
            public void onSuccess() {
                if (mvpView != null) {
                    mvpView.alterNameSucceed(name);
                }
            }
        });
    }

    public void removeDevice() {
        mDevice.removeDevice(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (mvpView != null) {
                    mvpView.removeTuyaDeviceFailure();
                }
            }

            @Override
            public void onSuccess() {
                if (mvpView != null) {
                    mvpView.removeDeviceSucceed();
                }
            }
        });
    }

    public void removeShare() {
        // Share removal goes through the share service by devId and does not touch mDevice.
        TuyaHomeSdk.getDeviceShareInstance().removeReceivedDevShare(devId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (mvpView != null) {
                    mvpView.removeShareFailure(error);
                }
            }

            @Override
            public void onSuccess() {
                if (mvpView != null) {
                    mvpView.removeShareSucceed();
                }
            }
        });
    }
}
