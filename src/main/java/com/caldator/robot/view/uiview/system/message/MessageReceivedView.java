package com.caldator.robot.view.uiview.system.message;

import com.caldator.robot.bean.MessageReceived;
import com.caldator.robot.view.uiview.BaseView;

/**
 * Received share messages: the list and the answer to a share.
 */
public interface MessageReceivedView extends BaseView {
    void getShareMessageSucceed(MessageReceived data);

    void shareRobotAffirmSucceed();
}
