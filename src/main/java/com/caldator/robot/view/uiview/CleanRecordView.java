/*
 * Declares the clean record screen's callbacks: paired success and failure calls for the totals
 * and the record list, and success calls for single and full deletes.
 */
package com.caldator.robot.view.uiview;

import com.caldator.robot.bean.ClearRecordEntity;
import com.caldator.robot.bean.RecordStatsEntity;

/**
 * Clean records: totals, pages of records and deletes.
 */
public interface CleanRecordView extends BaseView {
    void recordResultSucceed(RecordStatsEntity record);

    void recordResultFailure(String message);

    void recordResultListSucceed(ClearRecordEntity entity);

    void recordResultListFailure(String message);

    void removeHandlerCallback();

    void deleteRobotLogSucceed(int code, String message, Object data);

    void deleteAllRobotLogSucceed(int code, String message, Object data);
}
