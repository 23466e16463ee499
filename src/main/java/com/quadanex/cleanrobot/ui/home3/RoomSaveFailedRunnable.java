package com.quadanex.cleanrobot.ui.home3;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

/**
 * The robot refused to save the room split or merge (reply 3518): the screen stays open with a failure toast.
 */
class RoomSaveFailedRunnable implements Runnable {
    final ActivityCleanPlan plan;

    RoomSaveFailedRunnable(ActivityCleanPlan activityCleanPlan) {
        this.plan = activityCleanPlan;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(this.plan).show(this.plan.getString(R.string.set_failed));
    }
}
