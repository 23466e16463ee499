/*
 * Click handler that stops cleaning through the home activity, passing the activity itself as the
 * argument.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

class StopCleanClickListener implements View.OnClickListener {
    final ActivityHome2 home;

    StopCleanClickListener(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void onClick(View view) {
        home.stopClean(home);
    }
}
