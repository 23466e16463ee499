/*
 * Handles the back button of the wall editor: it redraws the map, then mode 4 returns to the area
 * widgets with area editing cleared, and any other mode uses the wall back handling.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

class WallBackClickListener implements View.OnClickListener {
    final ActivityHome2 home;

    WallBackClickListener(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        home.mapView.updateView();
        if (home.currentMode == 4) {
            home.areaEditPending = false;
            home.showAreaWidget();
        } else {
            home.onBackPressedWall();
        }
    }
}
