/*
 * Generic in the robot info type T, which the info query and the version status query both pass
 * back with the message type and robot type.
 */
package com.caldator.robot.view.uiview;

/**
 * Robot settings: robot info and firmware update state.
 */
public interface CommonSettingView<T> extends BaseView {
    void queryRoborInfoSuccess(int messageType, String robotType, T roborInfo);

    void updateRoborVersionSuccess(int messageType, String robotType);

    void updateRoborVersionFailure(int messageType, String msg);

    void queryVersionStatuSuccess(int messageType, String robotType, T roborInfo);

    void queryVersionStatuFailure(String msg);
}
