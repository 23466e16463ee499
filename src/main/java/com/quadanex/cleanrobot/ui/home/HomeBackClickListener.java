/*
 * Clears the map selection, then in mode 9 shows the area widgets again and in any other mode
 * takes the wall back path.
 */
package com.quadanex.cleanrobot.ui.home;

import android.view.View;

/**
 * 首页 - 清扫区域返回
 */
class HomeBackClickListener implements View.OnClickListener {
    final ActivityHome home;

    HomeBackClickListener(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View view) {
        home.mRobotMapApi.clearSelection();
        if (home.mCurrentMode == 9) {
            home.showAreaWidget();
        } else {
            home.onBackPressedWall();
        }
    }
}
