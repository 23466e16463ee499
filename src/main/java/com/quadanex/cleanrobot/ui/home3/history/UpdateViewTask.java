/*
 * Replaces the history activity's record list with the given list, then shows the has-history view
 * when it holds at least one record and the no-history view otherwise.
 */
package com.quadanex.cleanrobot.ui.home3.history;

import com.quadanex.cleanrobot.utils.Logger2;

import java.util.List;

class UpdateViewTask implements Runnable {

    final ActivityHistory history;
    final List list;

    UpdateViewTask(ActivityHistory activityHistory, List list) {
        this.history = activityHistory;
        this.list = list;
    }

    @Override
    public void run() {
        Logger2.debug("Robot/ActivityHistory", "updateView: " + this.list);
        // The list is cleared and refilled in place rather than replaced, so the activity keeps
        // the same list object.
        history.sweepRecords.clear();
        history.sweepRecords.addAll(this.list);
        if (history.sweepRecords != null && history.sweepRecords.size() > 0) {
            history.showHasHistory();
            return;
        }
        history.showNoHistory();
    }
}
