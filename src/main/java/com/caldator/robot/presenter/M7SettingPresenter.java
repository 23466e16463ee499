/*
 * Drives the device settings screen: removing the device, factory reset, leaving a received share,
 * and renaming. The token and username are read at construction. getTuyaDevice must be called
 * first, because every action uses the devId it stores. Reset asks the server first and then calls
 * Tuya resetFactory. Rename does the reverse, Tuya first and then the server. Loading is hidden on
 * every terminal callback.
 */
package com.caldator.robot.presenter;

import android.content.Context;

import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.https.ApiCallback;
import com.caldator.robot.util.Logger;
import com.caldator.robot.util.TuyaUtils;
import com.caldator.robot.view.uiview.M7SettingView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

public class M7SettingPresenter extends BasePresenter<M7SettingView> {

    private String token;
    private String username;
    private String devId;

    private String robotName;
    protected DeviceBean deviceBean;

    public M7SettingPresenter(Context context, M7SettingView mvpView) {
        super(context, mvpView);
        token = CaldatorApplication.getSharedPreference().token().get();
        username =CaldatorApplication.getSharedPreference().username().get();
    }

    public void getTuyaDevice(String devId) {
        this.devId=devId;
        // The bean is passed to the view even if TuyaUtils returns null.
        deviceBean = TuyaUtils.getDevice(this.devId);
        mvpView.reultRobotInfo(deviceBean);
    }

    /**
     * 删除机器
     */
    public void removeDevice(){
        mvpView.showLoading();
        // Sets the isDeleteApiDev preference to false before the Tuya removal starts, whatever its
        // outcome.
        CaldatorApplication.getSharedPreference().isDeleteApiDev().put(false);
        TuyaUtils.getTuyaDevice(devId).removeDevice(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                mvpView.hideLoading();
                mvpView.removeTuyaDeviceFailure();
            }

            @Override
            public void onSuccess() {
                mvpView.hideLoading();
                mvpView.removeDeviceSucceed();

            }
        });

    }

    /**
     * 重置机器
     */
    public void reset(){
        mvpView.showLoading();
        // onFinish only logs, so loading stays visible until resetFactory reports back or the
        // server call fails.
        addSubscription(apiStores.reset(token, devId),new ApiCallback(context) {
            @Override
            public void onFinish() {
                Logger.e("onFinish =");
            }

            @Override
            public void onSuccess(int code, String msg, Object data) {
                // 恢复出厂设置
                resetFactory();
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.hideLoading();
                mvpView.resetDeviceFailure();
                Logger.e("onFailure = "+code+msg);
            }
        });
    }

    private void resetFactory() {
        CaldatorApplication.getSharedPreference().isDeleteApiDev().put(false);
        // A successful factory reset is reported through removeDeviceSucceed, the same view call
        // used for removal.
        TuyaUtils.getTuyaDevice(devId).resetFactory(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Logger.e("tuya_error= "+code+error);
                mvpView.hideLoading();
                mvpView.resetDeviceFailure();
            }

            @Override
            public void onSuccess() {
                Logger.e("tuya_Success ");
                mvpView.hideLoading();
                mvpView.removeDeviceSucceed();
            }
        });

    }

    /**
     * 移除分享
     */

    public void removeShare(){
        mvpView.showLoading();
        // Removes a share this user received for devId, passing Tuya's error text to the view on
        // failure.
        TuyaHomeSdk.getDeviceShareInstance().removeReceivedDevShare(devId, new IResultCallback() {

            @Override
            public void onError(String code, String error) {
                mvpView.hideLoading();
                mvpView.removeShareFailure(error);
            }
            @Override
            public void onSuccess() {
                mvpView.hideLoading();
                mvpView.removeShareSucceed();
            }
        });

    }

    /**
     * 重命名机器
     */

    public void alterName(String robotName){
        mvpView.showLoading();
        // Kept in a field so the success callback and rename can read it. A second call before
        // completion overwrites it.
        this.robotName=robotName;
        TuyaUtils.getTuyaDevice(devId).renameDevice(robotName, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
               mvpView.alterNameFailure(error);
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess() {
                // The server rename starts only after the Tuya rename succeeds. If the server then
                // fails, the Tuya name has already changed.
                rename(M7SettingPresenter.this.robotName);
            }
        });
    }

    private void  rename(String robotName){
        addSubscription(apiStores.rename(token,username,devId,robotName), new ApiCallback(context) {
            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(int code, String msg, Object data) {
                // Reports the name held in the field, which is the newest one if alterName was
                // called again meanwhile.
                mvpView.alterNameSucceed(M7SettingPresenter.this.robotName);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.alterNameFailure(msg);
            }
        });
    }

}
