/*
 * Opens the detail screen for a tapped day entry and passes that day's records as the "InfoList"
 * extra.
 */
package com.quadanex.cleanrobot.ui.home.history;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quadanex.cleanrobot.bean.HistoryInfo;

/**
 * 打开带有详细清扫数据的布局
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {

    final ActivityHistory history;

    HistoryItemClickListener(ActivityHistory history) {
        this.history = history;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (position >= history.historyInfos.size()) {
            return;
        }
        HistoryInfo info = history.historyInfos.get(position);
        // Rows with flag 1 are the month headers built by parseInfo and carry no record list.
        if (info.getFlag() == 1) {
            return;
        }
        Intent intent = new Intent(history.mContext, ActivityHistoryDetail.class);
        intent.putParcelableArrayListExtra("InfoList", info.getInfoList());
        // Request code 1 is matched in ActivityHistory.onActivityResult, which re-queries after a
        // delete.
        history.startActivityForResult(intent, 1);
    }
}
