/*
 * Swaps a freshly parsed row list into ActivityHistory and shows either the list or the empty
 * layout.
 */
package com.quadanex.cleanrobot.ui.home.history;

import java.util.List;

class UpdateListRunnable implements Runnable {
    final ActivityHistory history;
    final List list;

    UpdateListRunnable(ActivityHistory history, List list) {
        this.history = history;
        this.list = list;
    }

    @Override
    public void run() {
        // Refilling the same list object keeps the adapter built on historyInfos in step; an empty
        // list leads to showNoneHistory.
        history.historyInfos.clear();
        history.historyInfos.addAll(list);
        if (history.historyInfos != null && history.historyInfos.size() > 0) {
            history.showHasHistory();
        } else {
            history.showNoneHistory();
        }
    }
}
