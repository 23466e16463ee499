/*
 * Handles a tap on a sweep record. It looks up the record at the tapped position and shows a
 * loading dialog with a timeout value of 20000. It then logs the map and task ids and the whole
 * record list, and asks the robot to use that record's map and task.
 */
package com.quadanex.cleanrobot.ui.home3;

import com.quadanex.cleanrobot.adapter.SweepRecordAdapter;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.Robot;
import com.quadanex.robotsdk.conn.rsp.SweepRecord;

class HistoryMapItemSelectListener implements SweepRecordAdapter.SweepItemClickCallback {
    final ActivityHistoryMap historyActivity;

    HistoryMapItemSelectListener(ActivityHistoryMap map) {
        historyActivity = map;
    }

    @Override
    public void onItemClick(int pos) {
        if (!historyActivity.records.isEmpty()) {
            // Positions past the end of the records list are ignored, and an empty list ignores
            // every tap.
            if (pos < historyActivity.records.size()) {
                // The {mapId, taskId} currently clicked.
                SweepRecord record = historyActivity.records.get(pos);
                int mapId = record.getMapId();
                int taskId = record.getTaskId();
                historyActivity.showTimeOutLoadingDialog(20000);
                Logger2.log("ActivityHistoryMap", "DeviceSetHistoryMap -> mapId: " + mapId + ", taskId : " + taskId);
                Logger2.log("ActivityHistoryMap", "DeviceSetHistoryMap -> mInfoList: " + historyActivity.records.toString());
                // historyEnabled is cleared before the request is sent.
                historyActivity.historyEnabled = false;
                Robot.getMasterRequest().useHistoryMap(mapId, taskId);
            }
        }
    }
}
