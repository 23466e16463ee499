/*
 * Click handler bound to an on or off value for twice-clean mode; turning it off also stops the
 * current clean.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.view.View;

class TwiceCleanClickListener implements View.OnClickListener {
    final ActivityHome3 homeActivity;
    final boolean enabled;

    TwiceCleanClickListener(ActivityHome3 home, boolean enabled) {
        homeActivity = home;
        this.enabled = enabled;
    }

    @Override
    public void onClick(View view) {
        if (enabled) {
            // Open twice clean mode.
            homeActivity.setTwiceEnable(true);
        } else {
            // Close twice clean mode.
            homeActivity.setTwiceEnable(false);
            // Stop robot.
            homeActivity.stopClean(homeActivity);
        }
    }
}
