package com.caldator.robot.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.https.ApiCallback;
import com.caldator.robot.util.TuyaUtils;
import com.caldator.robot.util.Utils;
import com.caldator.robot.view.uiview.TuyaMainView;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter of the Tuya device screens (robots, air filters, softcooker): finds the device, listens
 * to it, hands its data points (dps) to the view and sends commands, renames, unbinds.
 */
public class TuyaMainPresenter extends BasePresenter<TuyaMainView> implements IDevListener {

    protected String devId;
    protected DeviceBean deviceBean;
    protected ITuyaDevice mDevice;
    private boolean removed;

    public TuyaMainPresenter(Context context, TuyaMainView mvpView) {
        super(context, mvpView);
    }

    /** The two strings (account token or name, and user id or country) are not needed by the Tuya calls. */
    public TuyaMainPresenter(String token, String userId, Context context, TuyaMainView mvpView) {
        super(context, mvpView);
    }

    /** Looks the device up, starts listening to it and shows its name, schema and dps. */
    public void getTuyaDevice(String devId) {
        this.devId = devId;
        deviceBean = TuyaUtils.getDevice(devId);
        initListener();
        if (deviceBean != null) {
            mvpView.reultRobotInfo(deviceBean);
            if (deviceBean.getSchemaMap() != null) {
                mvpView.reultSchemaList(new ArrayList<>(deviceBean.getSchemaMap().values()));
            }
        }
        mvpView.reultSchema(getDp());
    }

    protected void initListener() {
        unRegisterTuyaListChangedListener();
        mDevice = TuyaUtils.getTuyaDevice(devId);
        mDevice.registerDevListener(this);
    }

    /** The device's current dps; empty when the device is unknown. */
    public Map<String, Object> getDp() {
        if (deviceBean == null || deviceBean.getDps() == null) {
            return new HashMap<>();
        }
        return deviceBean.getDps();
    }

    /** Sends dps as JSON, e.g. {"1":true}. A failure goes to the view. */
    public void sendCommand(String commandJson) {
        if (mDevice == null) {
            return;
        }
        mDevice.publishDps(commandJson, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (mvpView != null) {
                    mvpView.getDataFail(error);
                }
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /** Reloads the device from the home's list (after an update) and shows it again. */
    public void queryDev(long homeId) {
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                for (DeviceBean device : bean.getDeviceList()) {
                    if (device.getDevId().equals(devId) && mvpView != null) {
                        deviceBean = device;
                        mvpView.reultRobotInfo(device);
                        mvpView.reultSchema(getDp());
                    }
                }
            }

            @Override
            public void onError(String code, String error) {
                if (mvpView != null) {
                    mvpView.getDataFail(error);
                }
            }
        });
    }

    /** Renames the device on Tuya, then in the app cloud's device list, as the M7's rename does. */
    public void alterName(String name) {
        mDevice.renameDevice(name, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                mvpView.getDataFail(error);
            }

            @Override
            public void onSuccess() {
                addSubscription(apiStores.rename(CaldatorApplication.getSharedPreference().token().get(),
                        CaldatorApplication.getSharedPreference().username().get(), devId, name), new ApiCallback<Object>(context) {
                    @Override
                    public void onSuccess(int code, String msg, Object data) {
                        if (deviceBean != null) {
                            deviceBean.setName(name);
                            mvpView.reultRobotInfo(deviceBean);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mvpView.getDataFail(msg);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
            }
        });
    }

    /** Unbinds an own device. */
    public void removeDevice() {
        CaldatorApplication.getSharedPreference().isDeleteApiDev().put(true);
        mDevice.removeDevice(removeCallback());
    }

    /** Drops a device that another account shared with this one. */
    public void removeShare() {
        TuyaHomeSdk.getDeviceShareInstance().removeReceivedDevShare(devId, removeCallback());
    }

    private IResultCallback removeCallback() {
        return new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                mvpView.removeDeviceFailure();
            }

            @Override
            public void onSuccess() {
                removed();
            }
        };
    }

    /** Tells the view once, whether the remove callback or the device listener's onRemoved comes first. */
    private void removed() {
        if (!removed && mvpView != null) {
            removed = true;
            mvpView.removeDeviceSucceed();
        }
    }

    public void unRegisterTuyaListChangedListener() {
        if (mDevice != null) {
            mDevice.unRegisterDevListener();
            mDevice.onDestroy();
            mDevice = null;
        }
    }

    @Override
    public void onDpUpdate(String devId, String dpStr) {
        if (mvpView == null || Utils.isStringEmpty(dpStr)) {
            return;
        }
        Map<String, Object> dps = JSON.parseObject(dpStr, Map.class);
        if (deviceBean != null && deviceBean.getDps() != null) {
            deviceBean.getDps().putAll(dps);
        }
        mvpView.reultSchema(dps);
    }

    @Override
    public void onRemoved(String devId) {
        removed();
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {
    }

    @Override
    public void onDevInfoUpdate(String devId) {
        deviceBean = TuyaUtils.getDevice(devId);
        if (mvpView != null && deviceBean != null) {
            mvpView.reultRobotInfo(deviceBean);
        }
    }
}
