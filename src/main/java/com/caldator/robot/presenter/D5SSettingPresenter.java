/*
 * getTuyaDevice must run first: it stores devId, takes a DeviceBean snapshot, replaces the
 * ITuyaDevice and its listener, and shows the name and lamp state. Later commands go through that
 * device, with the callback helper routing errors either to a given failure action or to
 * getDataFail. Data-point updates from the listener drive the lamp switch and the restart
 * confirmation. unRegisterTuyaListChangedListener releases the device, after which sendCommand
 * does nothing.
 */
package com.caldator.robot.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.caldator.robot.util.TuyaUtils;
import com.caldator.robot.view.uiview.D5SSettingView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;

/**
 * Settings of a D5S robot through the Tuya cloud: name, lamp (dp 51), restart (dp 52, confirmed
 * when the robot reports it back), factory reset, and removal or giving back a share.
 */
public class D5SSettingPresenter extends BasePresenter<D5SSettingView> implements IDevListener {

    private String devId;
    /**
     * Taken once in getTuyaDevice and not refreshed by later updates.
     */
    private DeviceBean deviceBean;
    private ITuyaDevice mDevice;

    /**
     * The token and userName are not kept.
     */
    public D5SSettingPresenter(String token, String userName, Context context, D5SSettingView mvpView) {
        super(context, mvpView);
    }

    public void getTuyaDevice(String devId) {
        this.devId = devId;
        deviceBean = TuyaUtils.getDevice(devId);
        // Releases the previous device and listener before a new one is registered, so repeated
        // calls leave a single listener.
        unRegisterTuyaListChangedListener();
        mDevice = TuyaUtils.getTuyaDevice(devId);
        mDevice.registerDevListener(this);
        if (deviceBean != null) {
            mvpView.reultRobotInfo(deviceBean);
            // The lamp switch is set only when dp "51" is a Boolean; missing dps or another type
            // leave it unchanged.
            Object lamp = deviceBean.getDps() == null ? null : deviceBean.getDps().get("51");
            if (lamp instanceof Boolean) {
                mvpView.switchLamp((Boolean) lamp);
            }
        }
    }

    public String getProductId() {
        return deviceBean == null ? "" : deviceBean.getProductId();
    }

    public void sendCommand(String commandJson) {
        if (mDevice == null) {
            return;
        }
        // Errors go to getDataFail because no failure action is given; success needs no view
        // update.
        mDevice.publishDps(commandJson, callback(null, () -> {
        }));
    }

    public void alterName(String name) {
        mDevice.renameDevice(name, callback(() -> mvpView.alterNameFailure(), () -> mvpView.alterNameSucceed(name)));
    }

    public void removeDevice() {
        mDevice.removeDevice(callback(() -> mvpView.removeTuyaDeviceFailure(), () -> mvpView.removeDeviceSucceed()));
    }

    public void resetFactory() {
        // A factory reset reports through the same view methods as a removal.
        mDevice.resetFactory(callback(() -> mvpView.removeTuyaDeviceFailure(), () -> mvpView.removeDeviceSucceed()));
    }

    public void removeShare() {
        TuyaHomeSdk.getDeviceShareInstance().removeReceivedDevShare(devId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (mvpView != null) {
                    mvpView.removeShareFailure(error);
                }
            }

            @Override
            public void onSuccess() {
                if (mvpView != null) {
                    mvpView.removeShareSucceed();
                }
            }
        });
    }

    /**
     * A null failure falls back to getDataFail with the SDK's error text; success is run
     * unchecked, so it must be non-null. Both are skipped once the view is gone.
     */
    private IResultCallback callback(Runnable failure, Runnable success) {
        return new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (mvpView == null) {
                    return;
                }
                if (failure != null) {
                    failure.run();
                } else {
                    mvpView.getDataFail(error);
                }
            }

            @Override
            public void onSuccess() {
                if (mvpView != null) {
                    success.run();
                }
            }
        };
    }

    public void unRegisterTuyaListChangedListener() {
        if (mDevice != null) {
            mDevice.unRegisterDevListener();
            mDevice.onDestroy();
            // Nulling the device makes a repeated call harmless and turns sendCommand into a
            // no-op.
            mDevice = null;
        }
    }

    @Override
    public void onDpUpdate(String devId, String dpStr) {
        // An update holds only the dps that changed, so a missing "51" leaves the lamp view as it
        // was.
        Map<String, Object> dps = JSON.parseObject(dpStr, Map.class);
        if (dps == null || mvpView == null) {
            return;
        }
        if (dps.get("51") instanceof Boolean) {
            mvpView.switchLamp((Boolean) dps.get("51"));
        }
        // Only a reported true for "52" confirms the restart; false or absent values are ignored.
        if (Boolean.TRUE.equals(dps.get("52"))) {
            mvpView.restartDevice(true);
        }
    }

    @Override
    public void onRemoved(String devId) {
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {
    }

    @Override
    public void onDevInfoUpdate(String devId) {
    }
}
