/*
 * Asks the history screen's adapter to redraw the record list, packaged as a task that can be
 * posted.
 */
package com.quadanex.cleanrobot.ui.home3;

class HistoryMapRefreshTask implements Runnable {
    final ActivityHistoryMap historyActivity;

    HistoryMapRefreshTask(ActivityHistoryMap map) {
        historyActivity = map;
    }

    @Override
    public void run() {
        historyActivity.adapter.notifyDataSetChanged();
    }
}
