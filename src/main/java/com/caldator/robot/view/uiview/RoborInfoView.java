package com.caldator.robot.view.uiview;

import com.caldator.robot.bean.RoborInfo;

/**
 * A screen that asks for a robot's information by sn and model.
 */
public interface RoborInfoView extends BaseView {
    void queryRoborInfoSuccess(int code, String msg, RoborInfo roborInfo);
}
