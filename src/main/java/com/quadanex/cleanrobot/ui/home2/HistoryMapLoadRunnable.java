/*
 * Replaces the history list's contents with the given maps, then shows either the empty-history
 * view or the history view.
 */
package com.quadanex.cleanrobot.ui.home2;

import java.util.List;

class HistoryMapLoadRunnable implements Runnable {
    final ActivityHistoryMap activity;
    final List maps;

    HistoryMapLoadRunnable(ActivityHistoryMap activity, List maps) {
        this.activity = activity;
        this.maps = maps;
    }

    @Override
    public void run() {
        this.activity.historyList.clear();
        // The same list object is refilled in place; a null maps argument makes addAll throw.
        this.activity.historyList.addAll(this.maps);
        if (this.activity.historyList == null || this.activity.historyList.size() <= 0) {
            this.activity.showNoHistory();
        } else {
            this.activity.showHistory();
        }
    }
}
