/*
 * Adds the result of a robot info update to RoborInfoView's info query callback.
 */
package com.caldator.robot.view.uiview;

import com.caldator.robot.bean.RoborInfo;

/**
 * Robot location setting.
 */
public interface RobotSettingView<T> extends RoborInfoView {
    void updateRobotInfoSuccess(int code, String msg);
}
