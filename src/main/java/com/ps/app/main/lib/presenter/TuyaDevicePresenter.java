/*
 * Binds one device to a view. initDevice loads the device data and a device handle from the model,
 * pushes the current state to the view and registers a listener that forwards later data-point,
 * removal, online-status, network and info changes. Commands such as publishing data points,
 * renaming, removing and factory reset go through the stored handle and report to the view in
 * their callbacks. Every handle-based command returns at once while initDevice has not set the
 * handle. detachModel unregisters the listener and destroys the handle before the base detach, so
 * device events stop reaching the view.
 */
package com.ps.app.main.lib.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.model.TuyaDeviceModel;
import com.ps.app.main.lib.uiview.TuyaDeviceView;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TuyaDevicePresenter extends BasePresenter<TuyaDeviceModel, TuyaDeviceView> {
    private DeviceBean deviceBean;
    /**
     * Handle used for commands and the listener; it stays null until initDevice runs, and each
     * method that uses it checks for that first.
     */
    private ITuyaDevice iTuyaDevice;
    private String devId;

    public TuyaDevicePresenter(Context context) {
        super(context);
    }

    @Override
    public TuyaDeviceModel initModel() {
        return new TuyaDeviceModel(mContext);
    }

    public void initDevice(String devId) {
        this.devId = devId;
        this.deviceBean = mModel.initDevice(devId);
        this.iTuyaDevice = mModel.initTuyaDevice(devId);
        // The view gets the bean first, then its current data points as an initial update, so it
        // shows state before any listener event arrives.
        mView.intDevice(deviceBean);
        mView.onDpUpdate(devId, deviceBean.getDps());
        registerDevListener();
    }

    /**
     * Sends a ready-made JSON string of data points without touching the loading view, reporting
     * only through onCloudTransportSuccess or onCloudTransportFail.
     */
    public void publishDps(String dpsJson) {
        if (iTuyaDevice == null) {
            return;
        }
        iTuyaDevice.publishDps(dpsJson, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (mView != null) {
                    mView.onCloudTransportFail(error);
                }
            }

            @Override
            public void onSuccess() {
                if (mView != null) {
                    mView.onCloudTransportSuccess();
                }
            }
        });
    }

    /**
     * Serializes the map with fastjson; for example, a map of "1" to true becomes {"1":true}. This
     * variant shows the loading view and hides it itself only on error, while on success it is
     * hidden by the next data-point update in the listener.
     */
    public void publishDps(Map<String, Object> dpsMap) {
        if (iTuyaDevice == null) {
            return;
        }
        mView.showTransLoadingView();
        String dpsJson = JSON.toJSONString(dpsMap);
        LogUtils.d("dpsMap = publishDps = " + dpsJson);
        iTuyaDevice.publishDps(dpsJson, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (mView != null) {
                    mView.onCloudTransportFail(error);
                    mView.hideTransLoadingView();
                    LogUtils.d("onError = " + code);
                }
            }

            @Override
            public void onSuccess() {
                if (mView != null) {
                    mView.onCloudTransportSuccess();
                    LogUtils.d("onSuccess");
                }
            }
        });
    }

    /**
     * The result goes to renameDeviceSuccess, or on failure to onFailed with both code and
     * message.
     */
    public void renameDevice(String newName) {
        if (iTuyaDevice == null) {
            return;
        }
        mView.showTransLoadingView();
        iTuyaDevice.renameDevice(newName, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (mView != null) {
                    mView.hideTransLoadingView();
                    mView.onFailed(code, error);
                }
            }

            @Override
            public void onSuccess() {
                if (mView != null) {
                    mView.hideTransLoadingView();
                    mView.renameDeviceSuccess();
                }
            }
        });
    }

    /**
     * Leaves a device received as a share, using the id stored by initDevice. Unlike the other
     * commands it neither checks the handle nor shows the loading view, yet it hides that view in
     * both callbacks.
     */
    public void removeReceivedDevShare() {
        mModel.removeReceivedDevShare(devId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (mView != null) {
                    mView.hideTransLoadingView();
                    mView.removeShareFailed(error);
                }
            }

            @Override
            public void onSuccess() {
                if (mView != null) {
                    mView.hideTransLoadingView();
                    mView.removeShareSuccess();
                }
            }
        });
    }

    /**
     * Removes the device through its handle; on failure the view gets only the error text.
     */
    public void removeDevice() {
        if (iTuyaDevice == null) {
            return;
        }
        mView.showTransLoadingView();
        iTuyaDevice.removeDevice(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (mView != null) {
                    mView.hideTransLoadingView();
                    mView.removeFailed(error);
                }
            }

            @Override
            public void onSuccess() {
                if (mView != null) {
                    mView.hideTransLoadingView();
                    mView.removeSuccess();
                }
            }
        });
    }

    public void resetFactory() {
        if (iTuyaDevice == null) {
            return;
        }
        mView.showTransLoadingView();
        iTuyaDevice.resetFactory(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (mView != null) {
                    mView.hideTransLoadingView();
                    mView.resetFailed(error);
                }
            }

            @Override
            public void onSuccess() {
                if (mView != null) {
                    mView.hideTransLoadingView();
                    mView.resetSuccess();
                }
            }
        });
    }

    public void registerDevListener() {
        if (iTuyaDevice == null) {
            return;
        }
        iTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dps) {
                // Null or empty data-point strings are ignored, as are strings that parse to null.
                // Others are parsed into a map, sent to the view and also posted on the default
                // EventBus as a BaseEvent tagged 264, so other subscribers receive the same
                // update.
                if (!TextUtils.isEmpty(dps)) {
                    if (mView != null) {
                        mView.hideTransLoadingView();
                        Map map = JSON.parseObject(dps, Map.class);
                        if (map != null) {
                            mView.onDpUpdate(devId, map);
                            EventBus.getDefault().post(new BaseEvent<Map>(264, map));
                        }
                    }
                }
            }

            @Override
            public void onRemoved(String devId) {
                if (mView != null) {
                    mView.onRemoved(devId);
                }
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
                if (mView != null) {
                    mView.onStatusChanged(devId, online);
                }
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
                if (mView != null) {
                    mView.onNetworkStatusChanged(devId, status);
                }
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                if (mView != null) {
                    mView.onDevInfoUpdate(devId);
                }
            }
        });
    }

    /**
     * Stops listener callbacks and calls onDestroy on the handle; with a null handle nothing
     * happens.
     */
    public void unRegisterDevListener() {
        if (iTuyaDevice != null) {
            iTuyaDevice.unRegisterDevListener();
            iTuyaDevice.onDestroy();
        }
    }

    @Override
    public void detachModel() {
        // Unregistering runs before the base detach, so device events stop before the base class
        // tears down.
        unRegisterDevListener();
        super.detachModel();
    }
}
