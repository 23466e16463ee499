/*
 * Opens the detail screen for a tapped day group in the history list. Header rows and out-of-range
 * positions are ignored. The group's child records travel as the InfoList extra with request code
 * 1, which ActivityHistory.onActivityResult checks to decide whether to reload.
 */
package com.quadanex.cleanrobot.ui.home2.history;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quadanex.cleanrobot.bean.HistoryInfo;

/**
 * history list item单击事件
 */

class HistoryItemClickListener implements AdapterView.OnItemClickListener
{
    final ActivityHistory activity;

    HistoryItemClickListener(ActivityHistory history)
    {
        activity = history;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Guards against a tap that arrives after the list has shrunk.
        if (position >= activity.historyInfos.size())
        {
            return;
        }

        HistoryInfo historyInfo = activity.historyInfos.get(position);
        // Month headers (flag 1) have no child records, so taps on them do nothing.
        if (historyInfo.getFlag() == 1)
        {
            return;
        }

        // 跳转至清扫历史具体内容
        Intent intent = new Intent(activity.mContext, ActivityHistoryDetail.class);
        // Only day groups carry an infoList, and ActivityHistoryDetail reads it back under the
        // same key.
        intent.putParcelableArrayListExtra("InfoList", historyInfo.getInfoList());

        activity.startActivityForResult(intent, 1);
    }
}
