/*
 * Click handler bound to a fixed true or false value, which it passes to setCleanModeValue on the
 * home screen.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.view.View;

class MapEnableClickListener implements View.OnClickListener {
    final ActivityHome3 homeActivity;
    final boolean enabled;

    MapEnableClickListener(ActivityHome3 home, boolean enabled) {
        homeActivity = home;
        this.enabled = enabled;
    }

    @Override
    public void onClick(View view) {
        homeActivity.setCleanModeValue(enabled);
    }
}
