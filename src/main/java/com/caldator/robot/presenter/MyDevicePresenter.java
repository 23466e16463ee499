/*
 * Unbinds a device by serial number through a single server call. It shows loading, hides it in
 * onFinish, and reports the result code and message, or the error text, to MyDeviceView.
 */
package com.caldator.robot.presenter;

import android.content.Context;

import com.caldator.robot.bean.Result;
import com.caldator.robot.https.ApiCallback;
import com.caldator.robot.view.uiview.MyDeviceView;

public class MyDevicePresenter extends BasePresenter<MyDeviceView> {

    public MyDevicePresenter(Context context, MyDeviceView mvpView) {
        super(context, mvpView);
    }

    /**
     * 删除设备
     * @param token
     * @param userName
     * @param sn
     */

    public void deleteDevice(String token, String userName, String sn) {
        mvpView.showLoading();
        // The constant 2 is always passed as the last argument to delete. Token and user name come
        // from the caller, not from shared preferences.
        addSubscription(apiStores.delete(token, userName, sn,2),new ApiCallback<Result>(context) {
            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(int code, String msg, Result data) {
                mvpView.unbindDeviceSucceed(code,msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.getDataFail(msg);
            }
        });
    }

}
