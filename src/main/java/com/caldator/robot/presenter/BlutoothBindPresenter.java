/*
 * Sends a generic device-binding request with the given token, user, serial, type, model and name,
 * and shows loading until the call finishes. A success is passed to resultBindSucceed through a
 * cast to DeviceBindView. The view must therefore be of that type, even though the type parameter
 * only requires BaseView. Failures go to getDataFail.
 */
package com.caldator.robot.presenter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import com.caldator.robot.bean.RoborInfo;
import com.caldator.robot.https.ApiCallback;
import com.caldator.robot.view.uiview.BaseView;
import com.caldator.robot.view.uiview.DeviceBindView;

import java.util.ArrayList;
import java.util.List;

public class BlutoothBindPresenter<V extends BaseView> extends BasePresenter<V> {
    private BluetoothAdapter bluetoothAdapter;

    private Handler handler = new Handler();

    private List<BluetoothDevice> bluetoothDevices=new ArrayList<>();

    public BlutoothBindPresenter(Context context, V mvpView) {
        super(context, mvpView);
    }

    /**
     * 绑定设备
     */
    public void binding(String token, String username, String sn, String type, String model, String bundingName){
        mvpView.showLoading();
        addSubscription(apiStores.bindingCommon(token,username,sn,type,model,bundingName),new ApiCallback<RoborInfo>(context) {
            @Override
            public void onSuccess(int code, String msg, RoborInfo model) {
                ((DeviceBindView)mvpView).resultBindSucceed(code,msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Only the message reaches the view; the failure code is dropped.
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }
}
