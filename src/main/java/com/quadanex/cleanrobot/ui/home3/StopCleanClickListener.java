/*
 * Click listener that forwards every click to ActivityHome3.stopClean, passing the activity itself
 * as the argument.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.view.View;

class StopCleanClickListener implements View.OnClickListener{

    ActivityHome3 activity;

    StopCleanClickListener(ActivityHome3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.stopClean(activity);
    }
}
