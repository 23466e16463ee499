/*
 * Declares callbacks for binding over the robot's network: bind results, a delayed success, logout
 * results, progress and connection time-out.
 */
package com.caldator.robot.view.uiview;

/**
 * Manual binding over the robot's own network.
 */
public interface ConnectView extends BaseView {
    void bindingResultSucced(boolean isBind);

    void onBindSucced(int code, String msg);

    void onBindSuccedDelay();

    void onBindFailure(int code, String msg);

    void logoutSuccess(String msg);

    void logoutFailure(String msg);

    void onProgress(int time);

    void onConnectTimeOut();
}
