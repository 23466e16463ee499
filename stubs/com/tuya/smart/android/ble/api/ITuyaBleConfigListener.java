/*
 * Stand-in for the Tuya device-cloud SDK (not the real one): a plain in-memory replacement with
 * only the members this app calls. No network; callbacks run on the main looper.
 */
package com.tuya.smart.android.ble.api;

import com.tuya.smart.sdk.bean.DeviceBean;

public interface ITuyaBleConfigListener {
    void onSuccess(DeviceBean deviceBean);

    void onFail(String code, String msg, Object handle);
}
