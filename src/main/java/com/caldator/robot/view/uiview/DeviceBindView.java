package com.caldator.robot.view.uiview;

/**
 * A screen that binds a device on the server.
 */
public interface DeviceBindView extends BaseView {
    void resultBindSucceed(int code, String msg);
}
