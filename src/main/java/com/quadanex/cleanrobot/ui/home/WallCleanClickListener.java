/*
 * Click listener that forwards every tap on its view to the home screen's clickWallCleanButton.
 */
package com.quadanex.cleanrobot.ui.home;

import android.view.View;

/**
 * 描述：点击贴边清扫按钮
 */
class WallCleanClickListener implements View.OnClickListener {
    final ActivityHome home;

    WallCleanClickListener(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        home.clickWallCleanButton();
    }
}
