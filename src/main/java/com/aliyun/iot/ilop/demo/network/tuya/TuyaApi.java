package com.aliyun.iot.ilop.demo.network.tuya;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;

/** The Ld module's calls into the Tuya home SDK. */
public class TuyaApi {
    public static void queryHomeList(ITuyaGetHomeListCallback callback) {
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(callback);
    }
}
