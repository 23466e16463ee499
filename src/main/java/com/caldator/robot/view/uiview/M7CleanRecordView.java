/*
 * Declares callbacks for a page of sweeper history, with the total passed apart from the list, and
 * for deleting a record.
 */
package com.caldator.robot.view.uiview;

import com.tuya.smart.android.sweeper.bean.SweeperHistoryBean;

import java.util.List;

/**
 * M7 clean records from the sweeper history.
 */
public interface M7CleanRecordView extends BaseView {
    void sweeperHistoryDataSuccess(int total, List<SweeperHistoryBean> list);

    void sweeperHistoryDataFail(String msg);

    void deleteRobotLogSucceed();

    void deleteRobotLogFail(String msg);
}
