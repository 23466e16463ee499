/*
 * Logs every connection status change for the robot. Once the user is logged in, a successful
 * connection posts message 121 to the activity's base handler.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.util.Log;

import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.robotsdk.conn.network.RobotNetWork;

class ConnStatusListener implements RobotNetWork.OnConnStatusListener {
    final ActivityHome3 home;
    final String robotName;

    ConnStatusListener(ActivityHome3 activityHome3, String robotName) {
        this.home = activityHome3;
        this.robotName = robotName;
    }

    @Override
    public void onConnStatus(RobotNetWork.WsStatus wsStatus) {
        Logger2.info(((BaseActivity) home).TAG, "onConnStatus: " + wsStatus);

        // Before login, nothing past the log line runs.
        if (RobotState.loggedIn) {
            Log.i(((BaseActivity) home).TAG, "onConnStatus: " + robotName);
            if(wsStatus == RobotNetWork.WsStatus.CONNECT_SUCCESS){
                // Any queued 121 is removed first, so repeated successes leave one copy queued.
                if (home.mBaseHandler.hasMessages(121)) {
                    home.mBaseHandler.removeMessages(121);
                }
                home.mBaseHandler.sendEmptyMessage(121);
            }
        }
    }
}
