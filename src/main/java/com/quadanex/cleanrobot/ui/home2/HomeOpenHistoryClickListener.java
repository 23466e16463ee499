/*
 * Click handler that closes the home screen's map dialogs before it starts ActivityHistoryMap.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.content.Intent;
import android.view.View;

class HomeOpenHistoryClickListener implements View.OnClickListener {
    final ActivityHome2 activity;

    HomeOpenHistoryClickListener(ActivityHome2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.dismissMapDialogs();
        this.activity.startActivity(new Intent(this.activity, ActivityHistoryMap.class));
    }
}
