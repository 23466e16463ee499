/*
 * Declares callbacks carrying the Tuya DeviceBean and the results of renaming, removing the device
 * (with separate Tuya and general failures) and removing a share.
 */
package com.caldator.robot.view.uiview;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Humidifier settings.
 */
public interface HumidifierSettingView extends BaseView {
    void reultRobotInfo(DeviceBean deviceBean);

    void alterNameSucceed(String name);

    void alterNameFailure();

    void removeDeviceSucceed();

    void removeTuyaDeviceFailure();

    void removeDeviceFailure();

    void removeShareFailure(String msg);

    void removeShareSucceed();
}
