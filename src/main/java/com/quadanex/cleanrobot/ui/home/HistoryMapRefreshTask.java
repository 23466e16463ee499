/*
 * Makes the history map adapter redraw its rows from its current data.
 */
package com.quadanex.cleanrobot.ui.home;

/**
 * 描述：刷新历史地图列表状态
 */
class HistoryMapRefreshTask implements Runnable {
    final ActivityHistoryMap activity;

    HistoryMapRefreshTask(ActivityHistoryMap activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adapter.notifyDataSetChanged();
    }
}
