package com.caldator.robot.view.uiview;

import java.util.Map;

/**
 * Home screen with the device list: results of the list, delete, version, logout, share and app config calls.
 */
public interface DeviceListView<T> extends BaseView {
    void resultDeviceSucceed(int code, String msg, T infoBean);

    void resultDeleteDevice(int code, String msg);

    void versionQuerySucceed(Map<String, Object> map);

    void versionQueryFail(String error);

    void logoutSuccess();

    void shareRobotSuccess(int responseTag, Object result);

    void shareRobotFailed(String errorMsg);

    void obtainConfigSuccess(com.caldator.robot.bean.AppConfig appConfig);

    void obtainConfigFail(String error);
}
