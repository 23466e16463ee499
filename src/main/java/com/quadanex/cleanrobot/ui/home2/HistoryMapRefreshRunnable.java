/*
 * Makes the history map adapter redraw by calling notifyDataSetChanged on it.
 */
package com.quadanex.cleanrobot.ui.home2;

class HistoryMapRefreshRunnable implements Runnable {
    final ActivityHistoryMap activity;

    HistoryMapRefreshRunnable(ActivityHistoryMap activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.adapter.notifyDataSetChanged();
    }
}
