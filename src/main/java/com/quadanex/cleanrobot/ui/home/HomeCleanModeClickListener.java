/*
 * Passes the zero-based position of the tapped clean-mode item straight to clickCleanMode, which
 * does all of the mapping.
 */
package com.quadanex.cleanrobot.ui.home;

import android.view.View;
import android.widget.AdapterView;

/**
 * 首页 - 清扫模式选择
 */
class HomeCleanModeClickListener implements AdapterView.OnItemClickListener {
    final ActivityHome home;

    HomeCleanModeClickListener(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        home.clickCleanMode(position);
    }
}
