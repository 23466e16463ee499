/*
 * Shows the delete-failed toast; ActivityHistory posts it with runOnUiThread when the 3006 reply
 * reports failure.
 */
package com.quadanex.cleanrobot.ui.home2.history;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class DeleteFailedRunnable implements Runnable
{
    final ActivityHistory activity;

    DeleteFailedRunnable(ActivityHistory history)
    {
        activity = history;
    }

    @Override
    public void run()
    {
        ToastUtil2.getInstance(activity).show(activity.getString(R.string.delete_failed));
    }
}
