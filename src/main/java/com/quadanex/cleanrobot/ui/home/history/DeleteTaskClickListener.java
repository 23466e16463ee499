/*
 * Sends a single-record delete for the page currently shown in the detail screen, once the user
 * confirms in its dialog.
 */
package com.quadanex.cleanrobot.ui.home.history;

import android.app.Activity;
import android.view.View;

import com.quadanex.cleanrobot.nativecaller.NativeCallerManager;
import com.quadanex.cleanrobot.utils.Logger2;

import java.util.ArrayList;

class DeleteTaskClickListener implements View.OnClickListener {

    final ActivityHistoryDetail detail;

    DeleteTaskClickListener(ActivityHistoryDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        // The position is read from the pager and stored with its record, because
        // removeCurrentItem uses both once the 3006 reply succeeds.
        detail.currentIndex = detail.viewPager.getCurrentItem();
        detail.currentInfo = detail.infoList.get(detail.currentIndex);
        Logger2.debug("ActivityHistoryDetail", "delete taskId : " + detail.currentInfo.getTaskId());
        ArrayList<String> list = NativeCallerManager.getInstance().getParamList();
        list.add("0");
        list.add((int) detail.currentInfo.getTaskId() + "");
        NativeCallerManager.getInstance().sendRequest(detail, 3006, list);
        // RESULT_OK is set as soon as the request is sent, before any reply, so the list screen
        // re-queries on return whatever the outcome.
        detail.setResult(Activity.RESULT_OK);
    }
}
