/*
 * Cancel button of the history delete dialog: it closes the dialog without sending any delete
 * request.
 */
package com.quadanex.cleanrobot.ui.home2.history;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{
    final ActivityHistory activity;

    CancelClickListener(ActivityHistory history)
    {
        activity = history;
    }

    @Override
    public void onClick(View v)
    {
        //隐藏弹窗
        if(null != activity.deleteDialog)
        {
            activity.deleteDialog.dismiss();
        }
    }
}
