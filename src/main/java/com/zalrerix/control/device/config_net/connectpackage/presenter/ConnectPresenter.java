/*
 * Sits between the pairing view and ConnectModel. View calls go straight down to the model, and
 * model callbacks come back through this class, which logs them under the "wifitest" tag and
 * passes them to the view's ConnectListener. Results that arrive before setConnectListener is
 * called are dropped.
 */
package com.zalrerix.control.device.config_net.connectpackage.presenter;

import android.content.Context;
import android.util.Log;

import com.zalrerix.control.device.config_net.connectpackage.connectinterface.ConnectInterface;
import com.zalrerix.control.device.config_net.connectpackage.model.ConnectModel;
import com.tuya.smart.sdk.bean.DeviceBean;

public class ConnectPresenter implements ConnectInterface.m2pConnectListener {
    private ConnectInterface.ConnectListener connectListener;
    private ConnectModel connectModel;

    /**
     * Registering itself on the model here is what routes every model callback back into this
     * presenter.
     */
    public ConnectPresenter() {
        connectModel = new ConnectModel();
        connectModel.setM2pConnectListener(this);
    }

    /**
     * 提供给view层的接口，将 view 实现的方法注册进来
     *
     * @param connectListener view层实现的 ConnectListener 回调
     */
    public void setConnectListener(ConnectInterface.ConnectListener connectListener) {
        this.connectListener = connectListener;
    }


    /**
     * 调用model层接口，获取wifi token来配网
     * @param homeId 所在家庭的 homeId
     */
    public void getConnectToken(long homeId) {
        // The token arrives later through onGetTokenSuccess or onError, not as a return value.
        connectModel.getConnectToken(homeId);
    }


    /**
     * 调用model层接口，开始进行wifi配网
     *
     * @param ssid 所在家庭配网的ssid
     * @param password 所在家庭配网的密码
     * @param token 配网的token，配网凭证
     */
    public void startConnect(Context context,String ssid,String password, String token) {
        // Uses the default overload, so pairing always runs in TY_AP mode with a 15 second timeout.
        connectModel.startConnectWifi(context, ssid,password,token);
    }

    /**
     * 调用model层接口，停止wifi配网
     */
    public void onStop() {
        connectModel.connectStop();
    }


    /**
     * 调用model层接口，销毁wifi资源
     */
    public void onDestory() {
        connectModel.connectDistroy();
    }


    @Override
    public void onGetTokenSuccess(String token) {
        if (connectListener != null) {
            connectListener.onGetTokenSuccess(token);
        }
    }

    @Override
    public void onActiveSuccess(DeviceBean devResp) {


        // getDevId is called before the listener check, so the id is logged even when no view is
        // registered.
        Log.i("wifitest","success---->"+devResp.getDevId());
        if (connectListener != null) {
            connectListener.onActiveSuccess(devResp);
        }
    }

    @Override
    public void onStep(String step, Object data) {

        Log.i("wifitest","step---->"+step);
        if (connectListener != null) {
            connectListener.onStep(step,data);
        }
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        // Only the message is logged; the error code is passed on to the view unchanged.
        Log.i("wifitest","error---->"+errorMsg);
        if (connectListener != null) {
            connectListener.onError(errorCode,errorMsg);
        }
    }
}
