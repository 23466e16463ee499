/*
 * Handles messages for the connect screen's Handler, and only what 0, the timeout, has any effect.
 * If the robot has not connected by then, it stamps the finish time, stores the robot id and
 * serial in RobotHandler, and reports the recorded step timestamps with the activity's report key.
 * It then resets the activity's state.
 */
package com.quadanex.cleanrobot.ui.device;

import android.os.Handler;
import android.os.Message;

import com.quadanex.cleanrobot.database.RobotHandler;
import com.quadanex.cleanrobot.utils.Logger2;

/**
 * 连接超时回调
 */
class ConnectTimeoutCallback implements Handler.Callback {
    final ActivityDeviceConnect activity;

    ConnectTimeoutCallback(ActivityDeviceConnect activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Logger2.info("ActivityDeviceConnect", "handleMessage : " + msg);
        switch (msg.what) {
            case 0: // 超时消息
                Logger2.info("ActivityDeviceConnect", "handleMessage : MSG_TIME_OUT:" + activity.connected);
                // If the connection already succeeded, nothing is reported and nothing is reset.
                if (!activity.connected) {
                    activity.finishTime = System.currentTimeMillis();
                    RobotHandler.getInstance(activity.mContext).setRobotId(activity.robotId + "");
                    RobotHandler.getInstance(activity.mContext).setSn(activity.robotSn);
                    RobotHandler.getInstance(activity.mContext).reportTiming(activity.startTime, activity.apConnectTime, activity.deviceIdTime, activity.lockTime, activity.finishTime, activity.buildReportKey());
                    activity.resetState();
                }
                break;
            default:
                break;
        }
        // Returning false tells the Handler that the message is not fully handled, so the
        // Handler's own handleMessage runs as well.
        return false;
    }
}
