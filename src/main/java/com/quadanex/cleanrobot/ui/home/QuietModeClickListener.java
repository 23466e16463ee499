/*
 * Click listener that closes the home screen's clean mode dialog, then turns quiet mode on.
 */
package com.quadanex.cleanrobot.ui.home;

import android.view.View;

/**
 * 描述：点击安静模式选项
 */
class QuietModeClickListener implements View.OnClickListener {
    final ActivityHome home;

    QuietModeClickListener(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        home.hideCleanModeDialog();
        home.setQuietEnable(true);
    }
}
