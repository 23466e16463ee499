package com.zalrerix.control.device.config_net.connectpackage.connectinterface;

import com.tuya.smart.sdk.bean.DeviceBean;

public class ConnectInterface {
    /**
     * Implemented by ConnectPresenter and registered on ConnectModel; the model forwards every SDK
     * callback through it.
     */
    public interface m2pConnectListener {

        /**
         * 发送配网信息到 model 层的方法回调
         *
         * @param token 配网token
         */
        void onGetTokenSuccess(String token);


        /**
         * 配网过程中发生异常的方法回调
         *
         * @param errorCode 错误码
         * @param error 错误信息
         */
        void onError(String errorCode, String error);


        /**
         * 配网过程中状态变化的方法回调
         *
         * @param step 配网的当前状态
         * @param o 该状态的参数
         */
        void onStep(String step, Object o);

        /**
         * 配网过程中，从复网状态到 device devid 的回调
         *
         * @param deviceBean 设备实体类
         */
        void onActiveSuccess(DeviceBean deviceBean);


    }


    /**
     * Same four callbacks as m2pConnectListener. The view implements it and registers it on
     * ConnectPresenter, which relays each call unchanged.
     */
    public interface ConnectListener {

        /**
         * 发送配网信息到view层的方法回调
         *
         * @param token 配网token
         */
        void onGetTokenSuccess(String token);


        /**
         * 配网过程中发生异常的方法回调
         *
         * @param errorCode 错误码
         * @param error 错误信息
         */
        void onError(String errorCode, String error);


        /**
         * 配网过程中状态变化的方法回调
         *
         * @param step 配网的当前状态
         * @param o 该状态的参数
         */
        void onStep(String step, Object o);

        /**
         * 配网过程中，从复网状态到 device devid 的回调
         *
         * @param deviceBean 设备实体类
         */
        void onActiveSuccess(DeviceBean deviceBean);

    }

}
