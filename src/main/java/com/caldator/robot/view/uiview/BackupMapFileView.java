package com.caldator.robot.view.uiview;

import com.caldator.robot.bean.dto.UploadSingleCommand;

/**
 * Map backup: the command for the robot and the log delete result.
 */
public interface BackupMapFileView extends BaseView {
    void resultMapFile(int code, String msg, UploadSingleCommand command);

    void deleteRobotLogSucceed(int code, String msg, Object data);

    void deleteRobotLogFail(int code, String msg);
}
