package com.caldator.robot.view.uiview;

import com.caldator.robot.bean.BaseBean;
import com.caldator.robot.bean.RobotErrorInfo;

/**
 * Robot messages: one page of the robot's error records.
 */
public interface CheckRobotInfoView extends BaseView {
    void resultInfoSucceed(int code, String msg, BaseBean<RobotErrorInfo> info);
}
