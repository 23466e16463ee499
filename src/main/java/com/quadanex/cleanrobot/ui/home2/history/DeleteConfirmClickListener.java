/*
 * Confirm button of the history delete dialog. It turns the checked radio button into a
 * millisecond cutoff and asks ActivityHistory to delete everything from time 0 up to that cutoff,
 * then closes the dialog. The three button positions follow the order in which showDeleteDialog
 * fills checkBoxes.
 */
package com.quadanex.cleanrobot.ui.home2.history;

import android.view.View;
import android.widget.RadioButton;

import java.util.Calendar;
import java.util.Date;

/**
 * 删除确定执行事件
 */

class DeleteConfirmClickListener implements View.OnClickListener
{
    final ActivityHistory activity;

    DeleteConfirmClickListener(ActivityHistory history)
    {
        activity = history;
    }

    @Override
    public void onClick(View v)
    {
        RadioButton chk;
        // Only the first checked button counts. If none is checked, no request is sent but the
        // dialog still closes.
        for (int i = 0; i < 3; i++)
        {
            chk = activity.checkBoxes.get(i);
            if(chk.isChecked())
            {
                if (i == 0)
                {
                    // 3天
                    Calendar startTime = Calendar.getInstance();
                    startTime.setTime(new Date());
                    // Calendar subtraction crosses month and year boundaries, and since the start
                    // is 0, every record older than three days is deleted.
                    startTime.add(Calendar.DATE, -3);

                    long time = startTime.getTime().getTime();
                    activity.deleteHistory(0, time);
                }
                else if (i == 1)
                {
                    // 30天
                    Calendar startTime = Calendar.getInstance();
                    startTime.setTime(new Date());
                    startTime.add(Calendar.DATE, -30);

                    long time = startTime.getTime().getTime();
                    activity.deleteHistory(0, time);
                }
                else if (i == 2)
                {
                    // 全部
                    long time = System.currentTimeMillis();
                    activity.deleteHistory(0, time);
                }
                break;
            }
        }

        //隐藏弹窗
        if(activity.deleteDialog != null) {
            activity.deleteDialog.dismiss();
        }
    }
}
