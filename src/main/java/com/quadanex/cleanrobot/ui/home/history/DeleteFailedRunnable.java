/*
 * Shows the delete-failed toast; ActivityHistory posts it through runOnUiThread when a type 3006
 * reply reports a non-zero result.
 */
package com.quadanex.cleanrobot.ui.home.history;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class DeleteFailedRunnable implements Runnable {

    final ActivityHistory history;

    DeleteFailedRunnable(ActivityHistory history) {
        this.history = history;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(history).show(history.getString(R.string.delete_failed));
    }
}
