/*
 * Declares the M7 settings callbacks: the Tuya DeviceBean, device and share removal, rename with
 * its messages, and a device reset failure.
 */
package com.caldator.robot.view.uiview;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * M7 settings.
 */
public interface M7SettingView extends BaseView {
    void reultRobotInfo(DeviceBean bean);

    void removeDeviceSucceed();

    void removeTuyaDeviceFailure();

    void removeShareSucceed();

    void removeShareFailure(String errMsg);

    void alterNameSucceed(String newName);

    void alterNameFailure(String failMsg);

    void resetDeviceFailure();
}
