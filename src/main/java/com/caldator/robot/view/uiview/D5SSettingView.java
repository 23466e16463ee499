/*
 * Declares the D5S settings callbacks: the Tuya DeviceBean, rename, device and share removal
 * results, and booleans for skill mode, lamp and restart outcome.
 */
package com.caldator.robot.view.uiview;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * D5S robot settings.
 */
public interface D5SSettingView extends BaseView {
    void reultRobotInfo(DeviceBean item);

    void removeShareFailure(String msg);

    void removeShareSucceed();

    void alterNameSucceed(String name);

    void alterNameFailure();

    void removeDeviceSucceed();

    void removeTuyaDeviceFailure();

    void skillStatus(boolean isForbidMode);

    void switchLamp(boolean isOpen);

    void restartDevice(boolean isSucceed);
}
