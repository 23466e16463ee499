/*
 * Click listener that passes any click straight to the activity's login launcher, with no logging
 * or checks.
 */
package com.quadanex.cleanrobot.ui;

import android.view.View;

class StartLoginClickListener implements View.OnClickListener {
    final BaseActivity activity;

    StartLoginClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startLoginActivity();
    }
}
