/*
 * Item callback for the history map list that asks the device to load the tapped history map.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.adapter.HistoryMapAdapter;
import com.quadanex.cleanrobot.bean.HistoryInfo;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.Logger2;

class HistoryMapItemClickListener implements HistoryMapAdapter.HistoryItemClickCallback {
    final ActivityHistoryMap activity;

    HistoryMapItemClickListener(ActivityHistoryMap activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        // A tap is ignored when the list is empty or the position is past its end.
        if (!this.activity.historyList.isEmpty() && position < this.activity.historyList.size()) {
            HistoryInfo info = this.activity.historyList.get(position);
            int mapId = info.getMapId();
            // If getTaskId returns a wider type, the cast keeps only its low 32 bits.
            int taskId = (int) info.getTaskId();
            // The loading dialog is shown with a timeout of 20000 before the native request goes
            // out, so it covers the wait for the reply.
            this.activity.showTimeOutLoadingDialog(20000);
            Logger2.info("ActivityHistoryMap", "DeviceSetHistoryMap -> mapId: " + mapId + ", taskId : " + taskId);
            NativeCaller.DeviceSetHistoryMap(mapId, taskId);
        }
    }
}
