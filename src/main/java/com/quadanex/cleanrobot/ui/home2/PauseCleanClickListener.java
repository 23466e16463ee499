/*
 * Click handler that pauses cleaning through the home activity and passes the activity itself as
 * the argument.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

/** Pause clean. */
class PauseCleanClickListener implements View.OnClickListener {

    final ActivityHome2 home;

    PauseCleanClickListener(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        home.pauseClean(home);
    }
}
