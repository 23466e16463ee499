package com.quadanex.cleanrobot.ui.device;

import android.view.View;

/**
 * Cancel of the password check: the dialog only closes.
 */
class EmptyClickListener implements View.OnClickListener {
    final ActivityWifiConfig activity;

    EmptyClickListener(ActivityWifiConfig activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
