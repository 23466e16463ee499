/*
 * Dismiss listener for the map dialog that resets the home screen's map state: mapListRequested
 * becomes false and planImage shows the gray map icon again.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.content.DialogInterface;

import com.quadanex.cleanrobot.R;

class HomeMapDialogDismissListener implements DialogInterface.OnDismissListener {
    final ActivityHome2 activity;

    HomeMapDialogDismissListener(ActivityHome2 activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.mapListRequested = false;
        this.activity.planImage.setImageResource(R.drawable.home_map_gray);
    }
}
