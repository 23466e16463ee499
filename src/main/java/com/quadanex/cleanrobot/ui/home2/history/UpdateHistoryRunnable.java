/*
 * Swaps a freshly grouped history list into ActivityHistory on the UI thread, then shows either
 * the list or the empty-history layout.
 */
package com.quadanex.cleanrobot.ui.home2.history;

import java.util.List;

class UpdateHistoryRunnable implements Runnable
{
    final ActivityHistory activity;
    final List list;

    UpdateHistoryRunnable(ActivityHistory history, List infoList)
    {
        activity = history;
        list = infoList;
    }

    @Override
    public void run()
    {
        // The adapter holds this same list object, so it is cleared and refilled in place rather
        // than replaced.
        activity.historyInfos.clear();
        activity.historyInfos.addAll(list);

        // showHistory notifies the adapter; an empty list switches to the no-history layout
        // instead.
        if (activity.historyInfos != null && activity.historyInfos.size() > 0)
        {
            activity.showHistory();
        } else
        {
            activity.showNoHistory();
        }
    }
}
