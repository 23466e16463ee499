package com.caldator.robot.view.uiview;

import com.caldator.robot.bean.TyTransferData20004;

/**
 * One M7 clean record with its map.
 */
public interface M7MapFileView extends BaseView {
    void resultMapSucceed(TyTransferData20004 data20004);

    void resultMapFile(String filePath);

    void deleteRobotLogFail(String msg);

    void deleteRobotLogSucceed();
}
