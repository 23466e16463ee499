/*
 * Click listener that sends a view click to the owning activity's onBackPressed, so the click acts
 * like the system back key.
 */
package com.quadanex.cleanrobot.ui;

import android.view.View;

class BackPressClickListener implements View.OnClickListener {
    final BaseActivity activity;

    BackPressClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
