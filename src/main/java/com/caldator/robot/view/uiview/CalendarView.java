package com.caldator.robot.view.uiview;

import com.caldator.robot.bean.ToothBrushRecord;

import java.util.List;

/**
 * Brushing calendar: the records of the asked days.
 */
public interface CalendarView extends BaseView {
    void historyBetweenSuccess(int code, String msg, List<ToothBrushRecord> records);
}
