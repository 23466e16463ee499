/*
 * Wraps the Tuya activator calls used for Wi-Fi pairing. It first fetches a pairing token for a
 * home, then builds and starts an activator with the network credentials and that token. Each SDK
 * result (token, step, error or activated device) is forwarded to the single registered
 * m2pConnectListener, and is dropped without notice if none is set. The activator from the latest
 * start call is kept in a field so stop and destroy can act on it, so start must run before those
 * two have any effect.
 */
package com.zalrerix.control.device.config_net.connectpackage.model;

import android.content.Context;

import com.aliyun.iot.ilop.demo.util.Logutils;
import com.zalrerix.control.device.config_net.connectpackage.connectinterface.ConnectInterface;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

public class ConnectModel {

    /**
     * Holds only the activator from the most recent startConnectWifi call; an earlier one is
     * replaced without being stopped here.
     */
    private ITuyaActivator mITuyaActivator;
    private ConnectInterface.m2pConnectListener m2pConnectListener;

    public void setM2pConnectListener(ConnectInterface.m2pConnectListener m2pConnectListener) {
        this.m2pConnectListener = m2pConnectListener;
    }


    /**
     * 调用SDK方法，获取wifi配网 Token 值
     *
     */
    public void getConnectToken(long homeId) {
        // Token failures go to onError, the same callback that pairing errors use, so a listener
        // can tell the two apart only by the error code.
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(homeId, new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                if (m2pConnectListener != null) {
                    m2pConnectListener.onGetTokenSuccess(token);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (m2pConnectListener != null) {
                    m2pConnectListener.onError(errorCode,errorMsg);
                }
            }
        });
    }


    /**
     * 调用SDK方法，进行wifi配网
     *
     * @param ssid 所在家庭配网的ssid
     * @param password 所在家庭配网的密码
     * @param activatorModel  配网模式
     * @param timeOut 配网的时间限制
     *
     */
    public void startConnectWifi(Context context,String ssid,String password,ActivatorModelEnum activatorModel,int timeOut, String token) {
        // The activator is created and started in one call. Each builder setter passes one
        // argument through unchanged, and the listener logs each event before relaying errors,
        // steps and the activated device to m2pConnectListener.
        mITuyaActivator = TuyaHomeSdk.getActivatorInstance().newActivator(new ActivatorBuilder()
                .setSsid(ssid)
                .setPassword(password)
                .setContext(context)
                .setActivatorModel(activatorModel)
                .setTimeOut(timeOut)
                .setToken(token)
                .setListener(new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        Logutils.e("wifitest===onError");
                        if (m2pConnectListener != null) {
                            m2pConnectListener.onError(errorCode,errorMsg);
                        }

                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        Logutils.e("wifitest===onActiveSuccess");
                        if (m2pConnectListener != null) {
                            m2pConnectListener.onActiveSuccess(devResp);
                        }
                    }

                    @Override
                    public void onStep(String step, Object data) {
                        Logutils.e("wifitest===onStep=="+step);
                        if (m2pConnectListener != null) {
                            m2pConnectListener.onStep(step,data);
                        }
                    }
                }));
        mITuyaActivator.start();

    }

    /**
     * 默认调用SDK 进行热点配网
     */
    public void startConnectWifi(Context context,String ssid,String password, String token) {
        // Hotspot pairing with a 15 second timeout; ssid, password and token pass through
        // unchanged.
        startConnectWifi(context,ssid,password, ActivatorModelEnum.TY_AP,15,token);
    }


    /**
     * 调用SDk提供配网方法，停止配网
     *
     */
    public void connectStop() {
        // The field stays null until startConnectWifi has run, so stopping before any start does
        // nothing.
        if (mITuyaActivator != null) {
            mITuyaActivator.stop();
        }
    }


    /**
     * 调用SDk提供配网方法，销毁配网资源
     *
     */
    public void connectDistroy() {
        // Same guard as connectStop; a destroyed activator stays in the field, so a later stop
        // call still reaches it.
        if (mITuyaActivator != null) {
            mITuyaActivator.onDestroy();
        }
    }


}
