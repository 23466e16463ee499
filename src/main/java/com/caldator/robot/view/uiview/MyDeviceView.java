package com.caldator.robot.view.uiview;

/**
 * Device list that unbinds a device.
 */
public interface MyDeviceView extends BaseView {
    void unbindDeviceSucceed(int code, String msg);
}
