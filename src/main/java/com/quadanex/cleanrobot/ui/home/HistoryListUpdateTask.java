/*
 * Refills the history map list with new data, then switches the screen to its has-history or
 * no-history state depending on whether any items remain.
 */
package com.quadanex.cleanrobot.ui.home;

import java.util.List;

/**
 * 描述：刷新历史地图列表数据
 */
class HistoryListUpdateTask implements Runnable {
    final ActivityHistoryMap activity;
    final List list;

    HistoryListUpdateTask(ActivityHistoryMap activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    public void run() {
        // The list is refilled in place rather than reassigned, so anything holding the same list
        // sees the new items.
        activity.historyList.clear();
        activity.historyList.addAll(list);
        if (activity.historyList != null && activity.historyList.size() > 0) {
            activity.setHasHistory();
        } else {
            activity.setNoneHistory();
        }
    }
}
