/*
 * Closes the room list dialog unless it is null or the activity is finishing. In every case it
 * then turns the plan image to the gray map icon.
 */
package com.quadanex.cleanrobot.ui.home3;

import com.quadanex.cleanrobot.R;

class HideMapIconRunnable implements Runnable {
    final ActivityHome3 home;

    HideMapIconRunnable(ActivityHome3 activityHome3) {
        this.home = activityHome3;
    }

    @Override
    public void run() {
        if (!(this.home.roomListDialog == null || this.home.isFinishing())) {
            this.home.roomListDialog.dismiss();
        }
        this.home.planImage.setImageResource(R.drawable.home_map_gray);
    }
}
