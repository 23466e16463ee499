/*
 * Declares the callbacks a presenter uses to report a new device's bind result, progress and
 * discovery.
 */
package com.caldator.robot.view.uiview;

/**
 * Binding progress of a new device.
 */
public interface BindBuildConnectView extends BaseView {
    void bindingResultSucced(boolean isHaveServerVersion);

    void onBindSucced(int code, String msg);

    void onBindFailure(int code, String msg);

    void onBindProgress(int progress);

    void onDeviceFind();
}
