/*
 * Click handler for the delete action in ActivityHistoryDetail. It reads the page the view pager
 * shows, stores that index and its info in the activity's currentIndex and currentInfo, sends
 * native command 3006 for that task, and sets the activity result to RESULT_OK.
 */
package com.quadanex.cleanrobot.ui.home2.history;

import android.app.Activity;
import android.view.View;

import com.quadanex.cleanrobot.nativecaller.NativeCallerManager;
import com.quadanex.cleanrobot.utils.Logger2;

import java.util.ArrayList;

class HistoryDeleteListener implements View.OnClickListener {
    final ActivityHistoryDetail activity;

    HistoryDeleteListener(ActivityHistoryDetail activityHistoryDetail) {
        this.activity = activityHistoryDetail;
    }

    @Override
    public void onClick(View view) {
        this.activity.currentIndex = this.activity.viewPager.getCurrentItem();
        this.activity.currentInfo = this.activity.infoList.get(this.activity.currentIndex);
        Logger2.debug("ActivityHistoryDetail", "delete taskId : " + this.activity.currentInfo.getTaskId());
        ArrayList newParams = NativeCallerManager.getInstance().newParams();
        newParams.add("0");
        // The parameters are the literal "0" followed by the task id, cast to int and written as
        // decimal text.
        newParams.add("" + (int) this.activity.currentInfo.getTaskId());
        NativeCallerManager.getInstance().sendCommand(this.activity, 3006, newParams);
        this.activity.setResult(Activity.RESULT_OK);
    }
}
