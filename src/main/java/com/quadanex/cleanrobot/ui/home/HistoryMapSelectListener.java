/*
 * Handles a tap on a history map row. It shows the activity's timeout loading dialog, then sends
 * that row's map id and task id to the native layer.
 */
package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.adapter.HistoryMapAdapter;
import com.quadanex.cleanrobot.bean.HistoryInfo;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.Logger2;

/**
 * 描述：选择历史地图
 */
class HistoryMapSelectListener implements HistoryMapAdapter.HistoryItemClickCallback {
    final ActivityHistoryMap activity;

    HistoryMapSelectListener(ActivityHistoryMap activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        // An empty list, or a position past the end, is ignored, so a stale tap after the list
        // shrinks does nothing.
        if (activity.historyList.isEmpty() || position >= activity.historyList.size()) {
            return;
        }
        HistoryInfo info = activity.historyList.get(position);
        int mapId = info.getMapId();
        // The cast keeps only the low 32 bits of the stored task id.
        int taskId = (int) info.getTaskId();
        activity.showTimeOutLoadingDialog();
        Logger2.info("ActivityHistoryMap", "DeviceSetHistoryMap -> mapId: " + mapId + ", taskId : " + taskId);
        NativeCaller.DeviceSetHistoryMap(mapId, taskId);
    }
}
