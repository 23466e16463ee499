package com.quadanex.cleanrobot.ui.device;

import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.Robot;
import com.quadanex.robotsdk.conn.network.RobotNetWork;

/**
 * Socket path: logs in with the user and password once the web socket is open. The login reply
 * arrives as onResponse 101.
 */
class ConnStatusListener implements RobotNetWork.OnConnStatusListener {
    final ActivityConfigTip activity;
    final String user;

    ConnStatusListener(ActivityConfigTip activity, String user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onConnStatus(RobotNetWork.WsStatus wsStatus) {
        Logger2.info(((BaseActivity) activity).TAG, "onConnStatus: " + wsStatus);
        if (wsStatus == RobotNetWork.WsStatus.CONNECT_SUCCESS) {
            Robot.getMasterRequest().loginByPassword(user, activity.mPassword);
        }
    }
}
