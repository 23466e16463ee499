/*
 * Close button handler for the map dialog: it clears mapListRequested and puts the gray map icon
 * back on planImage, the same reset HomeMapDialogDismissListener performs.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

import com.quadanex.cleanrobot.R;

class HomeMapDialogCloseClickListener implements View.OnClickListener {
    final ActivityHome2 activity;

    HomeMapDialogCloseClickListener(ActivityHome2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.mapListRequested = false;
        this.activity.planImage.setImageResource(R.drawable.home_map_gray);
    }
}
