/*
 * Shows a toast with the delete-failed text on the history screen when run, for posting as a
 * Runnable.
 */
package com.quadanex.cleanrobot.ui.home3.history;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class DeleteFailedTask implements Runnable {

    final ActivityHistory activity;

    DeleteFailedTask(ActivityHistory activityHistory) {
        this.activity = activityHistory;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(activity).show(activity.getString(R.string.delete_failed));
    }
}
