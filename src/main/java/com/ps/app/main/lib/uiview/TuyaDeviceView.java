/*
 * Callbacks a device screen implements: the device to show, live data-point changes, online and
 * network state, and the outcome of the rename, remove, reset, share-removal and cloud transport
 * requests.
 */
package com.ps.app.main.lib.uiview;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;

/**
 * Screen of one Tuya device, fed by TuyaDevicePresenter.
 */
public interface TuyaDeviceView extends BaseView {
    void intDevice(DeviceBean device);

    /**
     * Receives the changed data points of the device named by devId, as a map from data point key
     * to its new value.
     */
    void onDpUpdate(String devId, Map<String, Object> dpStr);

    void onRemoved(String devId);

    void onStatusChanged(String devId, boolean online);

    void onNetworkStatusChanged(String devId, boolean status);

    void onDevInfoUpdate(String devId);

    void onCloudTransportSuccess();

    void onCloudTransportFail(String error);

    void onFailed(String errorCode, String errorMsg);

    void renameDeviceSuccess();

    void removeSuccess();

    void removeFailed(String errorMsg);

    void resetSuccess();

    void resetFailed(String errorMsg);

    void removeShareSuccess();

    void removeShareFailed(String errorMsg);
}
